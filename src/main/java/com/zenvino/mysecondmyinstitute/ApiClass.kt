/*
 * Declares each HTTP call the app makes to its server as a Retrofit service interface. Retrofit
 * generates the implementation, builds each request from the method's annotations and returns a
 * Call that does nothing until it is executed or enqueued. doLogin posts form fields to the token
 * path and needs no token. Every other method takes the Authorization header value as its first
 * argument, and most also take a body object that the configured converter serializes under a JSON
 * Content-Type header. Routes sit under api/Student, api/User, api/Teacher, api/Assistant and
 * api/Coordinator, and several routes are reached by more than one method. Many request and
 * response types are shared by add, update, list and remove calls, so changing one of these types
 * changes every call that uses it.
 */
package com.zenvino.mysecondmyinstitute

import com.zenvino.mysecondmyinstitute.ui.AddRouteBusDriverLogParameter
import com.zenvino.mysecondmyinstitute.ui.AddRouteBusDriverLogResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantAddEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAddLectureDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAddLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantAttendanceListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantDeleteLectureDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDeleteLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineAddParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineGetListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineGetListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantDisciplineaddResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantEmpCheckListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantEmpCheckListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantEmployeLeaveListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetAssistantDataResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantGetHomeworkListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetHomeworkListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantGetStudentsByStandardAndClassParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetStudentsByStandardAndClassResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantGetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTeacherParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTeacherResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTimeTableParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantGetTimeTableResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantHomeworkDetailsListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantHomeworkDetailsListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantLectureDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialdetailsParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantStudyMaterialdetailsResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantTestListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantTestMarkDetailParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantTestMarkDetailResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateHomeworkDetailsListParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateHomeworkDetailsListResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateStudyMaterialdetailsParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateStudyMaterialdetailsResponse
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateTestMarksParameter
import com.zenvino.mysecondmyinstitute.ui.AssistantUpdateTestMarksResponse
import com.zenvino.mysecondmyinstitute.ui.ChapterDetail
import com.zenvino.mysecondmyinstitute.ui.CheckStudentBirthdayParam
import com.zenvino.mysecondmyinstitute.ui.CheckStudentBirthdayResponse
import com.zenvino.mysecondmyinstitute.ui.CoordAddSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordAddSyllabousDetailResponse
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeAddLeaveParameter
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeAddLeaveResponse
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeLeaveListParameter
import com.zenvino.mysecondmyinstitute.ui.CoordEmployeeListResponse
import com.zenvino.mysecondmyinstitute.ui.CoordGetChaptersParameter
import com.zenvino.mysecondmyinstitute.ui.CoordGetStandardsResponse
import com.zenvino.mysecondmyinstitute.ui.CoordRemoveEmployeeLeaveParameter
import com.zenvino.mysecondmyinstitute.ui.CoordRemoveSyllabusDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordRemoveSyllabusDetailResponse
import com.zenvino.mysecondmyinstitute.ui.CoordStandardsByCoordinatorParam
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordSyllabousDetailResponse
import com.zenvino.mysecondmyinstitute.ui.CoordTestPlanParameter
import com.zenvino.mysecondmyinstitute.ui.CoordaddSyllabousDetailsres
import com.zenvino.mysecondmyinstitute.ui.CoordinatorTestDetailParameter
import com.zenvino.mysecondmyinstitute.ui.CoordinatorTestDetailResponse
import com.zenvino.mysecondmyinstitute.ui.EmpLeaveStatusResponse
import com.zenvino.mysecondmyinstitute.ui.GetAddAttendanceDataParameter
import com.zenvino.mysecondmyinstitute.ui.GetAddAttendanceDataResponse
import com.zenvino.mysecondmyinstitute.ui.GetAttendanceParameter
import com.zenvino.mysecondmyinstitute.ui.GetAttendanceResponse
import com.zenvino.mysecondmyinstitute.ui.GetBusesResponse
import com.zenvino.mysecondmyinstitute.ui.GetDisciplineDetailResponse
import com.zenvino.mysecondmyinstitute.ui.GetDisciplineParameter
import com.zenvino.mysecondmyinstitute.ui.GetHolidaysListParameter
import com.zenvino.mysecondmyinstitute.ui.GetHolidaysListResponse
import com.zenvino.mysecondmyinstitute.ui.GetHomeworkDetailParameter
import com.zenvino.mysecondmyinstitute.ui.GetHomeworkDetailResponse
import com.zenvino.mysecondmyinstitute.ui.GetRoutesResponse
import com.zenvino.mysecondmyinstitute.ui.GetStudentDetailParameter
import com.zenvino.mysecondmyinstitute.ui.GetStudentDetailResponse
import com.zenvino.mysecondmyinstitute.ui.GetStudentListDataParameter
import com.zenvino.mysecondmyinstitute.ui.GetStudentListDataResponse
import com.zenvino.mysecondmyinstitute.ui.GetStudentListParameter
import com.zenvino.mysecondmyinstitute.ui.GetStudentListResponse
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsParameter
import com.zenvino.mysecondmyinstitute.ui.GetSubjectsResponse
import com.zenvino.mysecondmyinstitute.ui.GetTestListParameter
import com.zenvino.mysecondmyinstitute.ui.GetTestListResponse
import com.zenvino.mysecondmyinstitute.ui.GetTestTypeResponse
import com.zenvino.mysecondmyinstitute.ui.GetTestsResultParameter
import com.zenvino.mysecondmyinstitute.ui.GetTestsResultResponse
import com.zenvino.mysecondmyinstitute.ui.GetUpdateAttendanceDataParameter
import com.zenvino.mysecondmyinstitute.ui.LoginResponse
import com.zenvino.mysecondmyinstitute.ui.StandardsAndClasses
import com.zenvino.mysecondmyinstitute.ui.StudTestPlanParameter
import com.zenvino.mysecondmyinstitute.ui.StudentGetHolidayListParameter
import com.zenvino.mysecondmyinstitute.ui.StudentGetNoticeParameter
import com.zenvino.mysecondmyinstitute.ui.StudentGetNoticeResponse
import com.zenvino.mysecondmyinstitute.ui.StudentGetTimeTableParameter
import com.zenvino.mysecondmyinstitute.ui.StudentGetTimeTableResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateHomeworkParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateHomeworkResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateTestParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherCreateTestResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherDeleteHomeworkParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherDeleteHomeworkResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherFutureTestResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetHomeworkListParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetHomeworkListResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetLectureDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetLectureDetailsParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetNoticeParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetNoticeResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTeacherDataParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTeacherDataResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTestListResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTimeTableParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherGetTimeTableResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherSyllabousDetailParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherSyllabousDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherTestDetailParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherTestDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherTestPlanDetailParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherTestPlanDetailResponse
import com.zenvino.mysecondmyinstitute.ui.TeacherUpdateHomeworkParameter
import com.zenvino.mysecondmyinstitute.ui.TeacherUpdateHomeworkResponse
import com.zenvino.mysecondmyinstitute.ui.TeachersSubjects
import com.zenvino.mysecondmyinstitute.ui.UpdateTeacherTestPlanResponse

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * There is no hand-written implementation: Retrofit.create builds one at runtime, so each method's
 * annotations, parameter types and return type are its whole contract. Relative paths are resolved
 * against the base URL the Retrofit instance was built with, and the order of annotations on a
 * method has no effect.
 */
interface ApiClass {

    /**
     * The token string becomes the Authorization header exactly as passed, so any scheme prefix
     * must already be part of it. ArrayList in the return type means the response is parsed as a
     * JSON array. AssistantGetSubjects posts to this same route with a different body type and
     * reads TeachersSubjects elements instead.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetSubjects")
    fun GetSubjects(@Header("Authorization") token: String, @Body obj: GetSubjectsParameter): Call<ArrayList<GetSubjectsResponse>>

    /**
     * TeacherGetFutureTests and CoordGetFutureTests read the same TeacherFutureTestResponse
     * element type, so code that reads one of these results can read the others, although each
     * call posts a different body type.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetFutureTests")
    fun StudentGetFutureTests(@Header("Authorization") token: String, @Body obj: StudTestPlanParameter): Call<ArrayList<TeacherFutureTestResponse>>

    /**
     * The method name does not indicate the route. This posts to api/Student/GetNotice using the
     * Teacher notice types, while the StudentGetNoticeParameter overload posts to api/User/GetNotice
     * with the student notice types.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetNotice")
    fun StudentGetNotice(@Header("Authorization") token: String, @Body obj: TeacherGetNoticeParameter): Call<ArrayList<TeacherGetNoticeResponse>>

    /**
     * This overload and the GetHolidaysList below post to the same route. Kotlin picks between
     * them by the static type of the body argument, which is StudentGetHolidayListParameter here.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetHolidaysList")
    fun GetHolidaysList(@Header("Authorization") token: String, @Body obj: StudentGetHolidayListParameter): Call<ArrayList<GetHolidaysListResponse>>

    /**
     * Each returned Call is single-use: it may be executed or enqueued once, and a retry needs
     * clone(). This holds for every method in the interface.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetTestList")
    fun GetTestList(@Header("Authorization") token: String, @Body obj: GetTestListParameter): Call<ArrayList<GetTestListResponse>>

    /**
     * execute blocks the calling thread, so on Android it must not run on the main thread. enqueue
     * delivers the result through a Callback instead.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetTestsResult")
    fun GetTestsResult(@Header("Authorization") token: String, @Body obj: GetTestsResultParameter): Call<ArrayList<GetTestsResultResponse>>

    /**
     * Response.body() is null when the HTTP status is not successful, so callers check
     * isSuccessful before reading the list. A JSON [] arrives as an empty ArrayList, not as null.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetDisciplineDetail")
    fun GetDisciplineDetail(@Header("Authorization") token: String, @Body obj: GetDisciplineParameter): Call<ArrayList<GetDisciplineDetailResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/Student/GetStudentList")
    fun GetStudentList(@Header("Authorization") token: String, @Body obj: GetStudentListParameter): Call<ArrayList<GetStudentListResponse>>

    /**
     * This takes the same body and response types as GetSubjects but posts to a Student route. A
     * GetSubjectsParameter can be passed to either method, and the method called decides the
     * endpoint.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetSubjectsByStudent")
    fun GetSubjectsByStudent(@Header("Authorization") token: String, @Body obj: GetSubjectsParameter): Call<ArrayList<GetSubjectsResponse>>


    /**
     * This is the second GetHolidaysList overload, with the same route and response type as the
     * one above. It binds when the argument is a GetHolidaysListParameter. Changing either
     * overload's parameter type changes which call sites bind to it.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetHolidaysList")
    fun GetHolidaysList(@Header("Authorization") token: String, @Body obj: GetHolidaysListParameter): Call<ArrayList<GetHolidaysListResponse>>

    /**
     * The response elements are GetAttendanceResponse, separate from the AssistantAttendance types
     * that the staff attendance methods use.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetAttendance")
    fun GetAttendance(@Header("Authorization") token: String, @Body obj: GetAttendanceParameter): Call<ArrayList<GetAttendanceResponse>>

    /**
     * This takes and returns the same types as TeacherGetTestPlanDetail and CoordGetTestPlanDetail
     * but posts to the Student route. The response is a single object, not a list.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetTestPlanDetail")
    fun StudentGetTestPlanDetail(@Header("Authorization") token: String, @Body obj: TeacherTestPlanDetailParameter): Call<TeacherTestPlanDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("api/Student/GetHomeworkDetail")
    fun GetHomeworkDetail(@Header("Authorization") token: String, @Body obj: GetHomeworkDetailParameter): Call<ArrayList<GetHomeworkDetailResponse>>

    /**
     * Each role has its own timetable method with its own types: StudentGetTimeTable here,
     * TeacherGetTimeTable on api/Teacher and AssistantGetTimeTable on api/User.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetTimeTable")
    fun StudentGetTimeTable(@Header("Authorization") token: String, @Body obj: StudentGetTimeTableParameter): Call<ArrayList<StudentGetTimeTableResponse>>

    /**
     * The response is a single object, so the server must return a JSON object; an array would
     * fail conversion.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetStudentDetail")
    fun GetStudentDetail(@Header("Authorization") token: String, @Body obj: GetStudentDetailParameter): Call<GetStudentDetailResponse>


    /**
     * The route string is sent exactly as written, spelling included, so it must match the server
     * path character for character. The method name does not match it.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetLeactureDetails")
    fun TeacherGetLecturerDetails(@Header("Authorization") token: String, @Body obj: TeacherGetLectureDetailsParameter): Call<ArrayList<TeacherGetLectureDetailResponse>>

    /**
     * CoordGetFutureTests posts to this same route with CoordTestPlanParameter. Both methods read
     * TeacherFutureTestResponse lists.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetFutureTests")
    fun TeacherGetFutureTests(@Header("Authorization") token: String, @Body obj: TeacherFutureTestParameter): Call<ArrayList<TeacherFutureTestResponse>>

    /**
     * StudentGetNotice with a TeacherGetNoticeParameter sends these same body and response types,
     * but to the Student route.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Teacher/GetNotice")
    fun TeacherGetNotice(@Header("Authorization") token: String, @Body obj: TeacherGetNoticeParameter): Call<ArrayList<TeacherGetNoticeResponse>>

    /**
     * CoordinatorGetTestList uses the same parameter and response types and posts to
     * api/Coordinator/GetTestList instead.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Teacher/GetTestList")
    fun TeacherGetTestList(@Header("Authorization") token: String, @Body obj: TeacherGetTestListParameter): Call<ArrayList<TeacherGetTestListResponse>>

    /**
     * There is no body parameter, so the token header is the only input. Retrofit still sends a
     * POST with an empty body. GetTestTypes makes the same kind of request to
     * api/Student/GetTestTypes and reads the same response type.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetTestTypes")
    fun TeacherGetTestTypes(@Header("Authorization") token: String): Call<ArrayList<GetTestTypeResponse>>


    /**
     * This has the same parameter and response types as GetStudentListData, which posts to the
     * api/Assistant form of this path.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetStudentsByStandardAndClasss")
    fun GetStudentListDataTeacher(@Header("Authorization") token: String, @Body obj: GetStudentListDataParameter): Call<ArrayList<GetStudentListDataResponse>>

    /**
     * Create and update share TeacherCreateTestParameter and TeacherCreateTestResponse. Only the
     * route tells the server which action to take, so the two methods must not be swapped.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/CreateTest")
    fun TeacherCreateTest(@Header("Authorization") token: String, @Body obj: TeacherCreateTestParameter): Call<TeacherCreateTestResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateTest")
    fun TeacherUpdateTest(@Header("Authorization") token: String, @Body obj: TeacherCreateTestParameter): Call<TeacherCreateTestResponse>

    /**
     * This has the same signature and route as CoordGetTestPlanDetail; the two differ only in
     * name. Its response type is also the body type of UpdaeTeacherTestPlan.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetTestPlanDetail")
    fun TeacherGetTestPlanDetail(@Header("Authorization") token: String, @Body obj: TeacherTestPlanDetailParameter): Call<TeacherTestPlanDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/DeleteHomeworkDetail")
    fun TeacherDeleteHomework(@Header("Authorization") token: String, @Body obj: TeacherDeleteHomeworkParameter): Call<TeacherDeleteHomeworkResponse>

    /**
     * This is a GET with no query or body, so only the token header is sent. The Content-Type
     * header is still added even though no body goes with it.
     */
    @GET("api/User/GetRoutes")
    @Headers("Content-Type:application/json")
    fun GetRoutes(@Header("Authorization") token: String): Call<ArrayList<GetRoutesResponse>>

    /**
     * The request has the same shape as GetRoutes: the token only, with the response parsed as a
     * list.
     */
    @GET("api/User/GetBuses")
    @Headers("Content-Type:application/json")
    fun GetBuses(@Header("Authorization") token: String): Call<ArrayList<GetBusesResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/User/AddRouteBusDriverLog")
    fun AddRouteBusDriverLog(@Header("Authorization") token: String, @Body obj: AddRouteBusDriverLogParameter): Call<AddRouteBusDriverLogResponse>

    /**
     * Despite the Get in its name, this posts to UpdateStudyMaterialDetail.
     * GetStudyMaterialdetailsListData reads through GetStudyMaterialDetail with a separate
     * parameter type.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateStudyMaterialDetail")
    fun GetStudyMaterialdetailsUpdateListData(@Header("Authorization") token: String, @Body obj: AssistantUpdateStudyMaterialdetailsParameter): Call<AssistantUpdateStudyMaterialdetailsResponse>

    /**
     * This is the Teacher attendance list on api/Teacher. AssistantAttendanceList and
     * CoordAttendanceList send the same types to api/User/AttendanceList.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Teacher/AttendanceList")
    fun TeacherAttendanceList(@Header("Authorization") token: String, @Body obj: AssistantAttendanceListParameter): Call<ArrayList<AssistantAttendanceListResponse>>

    /**
     * This shares its parameter and response types with AssistantGetAttendanceDetail and
     * CoordGetAttendanceDetail. Each of the three targets a different route prefix.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Teacher/GetAttendanceDetail")
    fun TeacherGetAttendanceDetail(@Header("Authorization") token: String, @Body obj: AssistantAttendanceDetailParameter): Call<AssistantAttendanceDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("api/Teacher/GetTimeTable")
    fun TeacherGetTimeTable(@Header("Authorization") token: String, @Body obj: TeacherGetTimeTableParameter): Call<ArrayList<TeacherGetTimeTableResponse>>

    /**
     * This posts to GetUserData. The other role data calls are AssistantGetAssistantData and
     * CoordGetCoordinatorData, which share a different pair of types.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetUserData")
    fun TeacherGetTeacherData(@Header("Authorization") token: String, @Body obj: TeacherGetTeacherDataParameter): Call<TeacherGetTeacherDataResponse>

    /**
     * This is the api/Teacher twin of AssistantGetHomeworkDetailsList and uses the same types. The
     * path is sent with its spelling as written.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Teacher/GetHomworkDetail")
    fun GetTeacherHomeWorkDetail(@Header("Authorization") token: String, @Body obj: AssistantHomeworkDetailsListParameter): Call<AssistantHomeworkDetailsListResponse>

    /**
     * The method is named for teachers, but the route is under api/Assistant. The route, not the
     * name, decides the endpoint.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/CreateHomework")
    fun TeacherCreateHomework(@Header("Authorization") token: String, @Body obj: TeacherCreateHomeworkParameter): Call<TeacherCreateHomeworkResponse>

    @Headers("Content-Type:application/json")
    @POST("api/Teacher/GetHomeworkList")
    fun TeacherGetHomeworkList(@Header("Authorization") token: String, @Body obj: TeacherGetHomeworkListParameter): Call<ArrayList<TeacherGetHomeworkListResponse>>

    /**
     * This is the update counterpart of TeacherCreateHomework and has its own parameter type. It
     * posts to api/User, not to the api/Assistant route the create call uses.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateHomework")
    fun TeacherUpdateHomework(@Header("Authorization") token: String, @Body obj: TeacherUpdateHomeworkParameter): Call<TeacherUpdateHomeworkResponse>

    /**
     * The body type is the response type of the GetTestPlanDetail calls. A plan fetched with
     * TeacherGetTestPlanDetail can therefore be edited and sent back as is, and every field the
     * converter serializes on that object goes into the request.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateTestPlan")
    fun UpdaeTeacherTestPlan(@Header("Authorization") token: String, @Body obj: TeacherTestPlanDetailResponse): Call<UpdateTeacherTestPlanResponse>


    /**
     * Add and update lecture detail share AssistantAddLectureDetailParameter and
     * AssistantAddLectureDetailResponse; only the route differs, as AssistantUpdateLectureDetail
     * shows.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/AddLectureDetail")
    fun AssistantAddLectureDetail(@Header("Authorization") token: String, @Body obj: AssistantAddLectureDetailParameter): Call<AssistantAddLectureDetailResponse>

    /**
     * The response type GetAddAttendanceDataResponse is also returned by GetAddAttendanceData and
     * by the checklist add, update and remove calls, so code that reads it can be shared.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/UpdateAttendance")
    fun AssistantUpdateAttendance(@Header("Authorization") token: String, @Body obj: GetUpdateAttendanceDataParameter): Call<GetAddAttendanceDataResponse>

    /**
     * Add, update and remove discipline all return AssistantDisciplineaddResponse. Add and update
     * also share their body type, while remove takes the list-query parameter type.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/AddDisciplineDetail")
    fun AssistantAddDisciplineDetail(@Header("Authorization") token: String, @Body obj: AssistantDisciplineAddParameter): Call<AssistantDisciplineaddResponse>

    /**
     * Elements come back as AssistantAddEmpCheckListParameter, the same type that
     * GetAddCheckListDetails and GetUpdateCheckListDetails post. A returned row can therefore be
     * edited and posted back without conversion.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetChecklistDetailList")
    fun AssistantGetChecklistDetails(@Header("Authorization") token: String, @Body obj: AssistantEmpCheckListParameter): Call<ArrayList<AssistantAddEmpCheckListParameter>>

    /**
     * This uses the same body type as AssistantGetChecklistDetails but a different route and
     * AssistantEmpCheckListResponse elements. The api/Coordinator block below repeats both calls.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetEmployeeChecklist")
    fun AssistantGetEmployeeChecklist(@Header("Authorization") token: String, @Body obj: AssistantEmpCheckListParameter): Call<ArrayList<AssistantEmpCheckListResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetAttendanceDetail")
    fun AssistantGetAttendanceDetail(@Header("Authorization") token: String, @Body obj: AssistantAttendanceDetailParameter): Call<AssistantAttendanceDetailResponse>

    /**
     * This is an update despite the Get in its name: it posts to UpdateHomeworkDetail.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/UpdateHomeworkDetail")
    fun AssistantGetHomeworkUpdateDetailsList(@Header("Authorization") token: String, @Body obj: AssistantUpdateHomeworkDetailsListParameter): Call<AssistantUpdateHomeworkDetailsListResponse>

    /**
     * Removal reuses AssistantDisciplineGetListParameter, the body type of
     * AssistantGetDisciplineList, and reads the add response type.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/RemoveDisciplineDetail")
    fun AssistantRemoveDisciplineDetail(@Header("Authorization") token: String, @Body obj: AssistantDisciplineGetListParameter): Call<AssistantDisciplineaddResponse>

    /**
     * The route ends in Api, so it is a different path from the api/User/GetTestMarksDetail route
     * that AssistantGetTestDetail uses. The two methods also use different types.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetTestMarksDetailApi")
    fun TeacherGetTestMarksDetail(@Header("Authorization") token: String, @Body obj: TeacherTestDetailParameter): Call<TeacherTestDetailResponse>

    /**
     * CoordGetCoordinatorData sends and reads these same Assistant types through
     * api/User/GetCoordinatorData.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetAssistantData")
    fun AssistantGetAssistantData(@Header("Authorization") token: String, @Body obj: AssistantGetAssistantDataParameter): Call<AssistantGetAssistantDataResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetCoordinatorData")
    fun CoordGetCoordinatorData(@Header("Authorization") token: String, @Body obj: AssistantGetAssistantDataParameter): Call<AssistantGetAssistantDataResponse>

    /**
     * This uses the same route and types as TeacherGetTestPlanDetail.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetTestPlanDetail")
    fun CoordGetTestPlanDetail(@Header("Authorization") token: String, @Body obj: TeacherTestPlanDetailParameter): Call<TeacherTestPlanDetailResponse>

    /**
     * This list call is on api/Assistant. The detail read and the update for a single entry go
     * through api/User routes.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetStudyMaterialList")
    fun GetStudyMaterialListData(@Header("Authorization") token: String, @Body obj: AssistantStudyMaterialListParameter): Call<ArrayList<AssistantStudyMaterialListResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetStudyMaterialDetail")
    fun GetStudyMaterialdetailsListData(@Header("Authorization") token: String, @Body obj: AssistantStudyMaterialdetailsParameter): Call<AssistantStudyMaterialdetailsResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateDisciplineDetail")
    fun AssistantUpdateDisciplineDetail(@Header("Authorization") token: String, @Body obj: AssistantDisciplineAddParameter): Call<AssistantDisciplineaddResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetDisciplineList")
    fun AssistantGetDisciplineList(@Header("Authorization") token: String, @Body obj: AssistantDisciplineGetListParameter): Call<ArrayList<AssistantDisciplineGetListResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateLectureDetail")
    fun AssistantUpdateLectureDetail(@Header("Authorization") token: String, @Body obj: AssistantAddLectureDetailParameter): Call<AssistantAddLectureDetailResponse>

    /**
     * The body is an ArrayList, so it is serialized as a JSON array of
     * AssistantLectureDetailParameter objects rather than as one object. An empty list is still
     * sent, as [].
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetLectureDetailList")
    fun AssistantGetLectureDetailList(@Header("Authorization") token: String, @Body obj: ArrayList<AssistantLectureDetailParameter>): Call<ArrayList<AssistantLectureDetailResponse>>

    /**
     * This path ends in StandardAndClass, one letter short of the GetStudentsByStandardAndClasss
     * path that GetStudentListData posts to under the same prefix. They are separate routes with
     * separate types.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetStudentsByStandardAndClass")
    fun AssistantGetStudentsByStandardAndClass(@Header("Authorization") token: String, @Body obj: AssistantGetStudentsByStandardAndClassParameter): Call<ArrayList<AssistantGetStudentsByStandardAndClassResponse>>

    /**
     * This is the api/User form of GetTeacherHomeWorkDetail and uses the same parameter and
     * response types.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetHomworkDetail")
    fun AssistantGetHomeworkDetailsList(@Header("Authorization") token: String, @Body obj: AssistantHomeworkDetailsListParameter): Call<AssistantHomeworkDetailsListResponse>

    /**
     * This also sends a JSON array body, made of AssistantGetHomeworkListParameter objects.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetHomeworkList")
    fun AssistantGetHomeworkList(@Header("Authorization") token: String, @Body obj: ArrayList<AssistantGetHomeworkListParameter>): Call<ArrayList<AssistantGetHomeworkListResponse>>

    /**
     * The Student, Teacher and Coordinator test lists each use their own route. Each uses its own
     * types too, except the Coordinator list, which reuses the Teacher types.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetTestList")
    fun AssistantGetTestList(@Header("Authorization") token: String, @Body obj: AssistantTestListParameter): Call<ArrayList<AssistantTestListResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetTimeTable")
    fun AssistantGetTimeTable(@Header("Authorization") token: String, @Body obj: AssistantGetTimeTableParameter): Call<ArrayList<AssistantGetTimeTableResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetStudentsByStandardAndClasss")
    fun GetStudentListData(@Header("Authorization") token: String, @Body obj: GetStudentListDataParameter): Call<ArrayList<GetStudentListDataResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetNotice")
    fun StudentGetNotice(@Header("Authorization") token: String, @Body obj: StudentGetNoticeParameter): Call<ArrayList<StudentGetNoticeResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetTestMarksDetail")
    fun AssistantGetTestDetail(@Header("Authorization") token: String, @Body obj: AssistantTestMarkDetailParameter): Call<AssistantTestMarkDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetTeacherList")
    fun AssistantGetTeacher(@Header("Authorization") token: String, @Body obj: AssistantGetTeacherParameter): Call<ArrayList<AssistantGetTeacherResponse>>

    /**
     * This is the Student counterpart of TeacherGetTestTypes. It is also body-less and reads the
     * same GetTestTypeResponse list.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Student/GetTestTypes")
    fun GetTestTypes(@Header("Authorization") token: String): Call<ArrayList<GetTestTypeResponse>>

    /**
     * This posts to GetOwnLeaveList and reads CoordEmployeAddLeaveParameter elements. That is the
     * type CoordAddEmployeeLeave and CoordUpdateEmployeeLeave post, so a returned entry can be
     * sent back to those routes.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetOwnLeaveList")
    fun AssistantGetEmployeeLeaveList(@Header("Authorization") token: String, @Body obj: AssistantEmployeLeaveListParameter): Call<ArrayList<CoordEmployeAddLeaveParameter>>

    /**
     * Add and update checklist detail send the same body type to different routes; the route alone
     * selects the action.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/AddChecklistDetail")
    fun GetAddCheckListDetails(@Header("Authorization") token: String, @Body obj: AssistantAddEmpCheckListParameter): Call<GetAddAttendanceDataResponse>

    @Headers("Content-Type:application/json")
    @POST("api/Assistant/UpdateChecklistDetail")
    fun GetUpdateCheckListDetails(@Header("Authorization") token: String, @Body obj: AssistantAddEmpCheckListParameter): Call<GetAddAttendanceDataResponse>

    /**
     * This has the same route and types as CoordAttendanceList; only the method name differs.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/AttendanceList")
    fun AssistantAttendanceList(@Header("Authorization") token: String, @Body obj: AssistantAttendanceListParameter): Call<ArrayList<AssistantAttendanceListResponse>>


    /**
     * The Coordinator counterparts of the Assistant checklist calls start here. They use the same
     * types, with routes under api/Coordinator.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Coordinator/GetChecklistDetailList")
    fun CoordGetChecklistDetails(@Header("Authorization") token: String, @Body obj: AssistantEmpCheckListParameter): Call<ArrayList<AssistantAddEmpCheckListParameter>>

    @Headers("Content-Type:application/json")
    @POST("api/Coordinator/AddChecklistDetail")
    fun CoordAddCheckListDetail(@Header("Authorization") token: String, @Body obj: AssistantAddEmpCheckListParameter): Call<GetAddAttendanceDataResponse>

    @Headers("Content-Type:application/json")
    @POST("api/Coordinator/UpdateChecklistDetail")
    fun CoordGetUpdateCheckListDetails(@Header("Authorization") token: String, @Body obj: AssistantAddEmpCheckListParameter): Call<GetAddAttendanceDataResponse>

    @Headers("Content-Type:application/json")
    @POST("api/Coordinator/GetEmployeeChecklist")
    fun CoordinatorGetEmployeeChecklist(@Header("Authorization") token: String, @Body obj: AssistantEmpCheckListParameter): Call<ArrayList<AssistantEmpCheckListResponse>>

    /**
     * AssistantRemoveCheckListDetail posts an AssistantEmpCheckListParameter and reads
     * GetAddAttendanceDataResponse. This removal instead uses the lecture-delete parameter and
     * response types.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Coordinator/RemoveCheckListDetail")
    fun CoordChecklistRemove(@Header("Authorization") token: String, @Body obj: AssistantDeleteLectureDetailParameter): Call<AssistantDeleteLectureDetailResponse>

    /**
     * The Coordinator test list reuses the Teacher parameter and response types on its own route.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Coordinator/GetTestList")
    fun CoordinatorGetTestList(@Header("Authorization") token: String, @Body obj: TeacherGetTestListParameter): Call<ArrayList<TeacherGetTestListResponse>>


    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateTestMarks")
    fun AssistantUpdateTestmarks(@Header("Authorization") token: String, @Body obj: AssistantUpdateTestMarksParameter): Call<AssistantUpdateTestMarksResponse>


    /**
     * The path is sent with its spelling as written. CoordChecklistRemove and CoordSyllabusRemove
     * reuse the delete types declared here.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/RemoveLecureDetail")
    fun AssistantDeleteLectureDetail(@Header("Authorization") token: String, @Body obj: AssistantDeleteLectureDetailParameter): Call<AssistantDeleteLectureDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("api/Assistant/RemoveCheckListDetail")
    fun AssistantRemoveCheckListDetail(@Header("Authorization") token: String, @Body obj: AssistantEmpCheckListParameter): Call<GetAddAttendanceDataResponse>


    /**
     * This shares its route with CoordGetSyllabousListByDate but uses the Teacher types instead of
     * the Coord ones.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetSyllabusDetailListByDate")
    fun TeacherSyllabousDetail(@Header("Authorization") token: String, @Body obj: TeacherSyllabousDetailParameter): Call<ArrayList<TeacherSyllabousDetailResponse>>


    /**
     * This standards list takes a body. CoordGetStandards reads the same element type without one.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetStandardsByCoordinator")
    fun CoordGetStandardsbyCoord(@Header("Authorization") token: String, @Body obj: CoordStandardsByCoordinatorParam): Call<ArrayList<CoordGetStandardsResponse>>


    @Headers("Content-Type:application/json")
    @POST("api/User/GetAttendanceDetail")
    fun CoordGetAttendanceDetail(@Header("Authorization") token: String, @Body obj: AssistantAttendanceDetailParameter): Call<AssistantAttendanceDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/AttendanceList")
    fun CoordAttendanceList(@Header("Authorization") token: String, @Body obj: AssistantAttendanceListParameter): Call<ArrayList<AssistantAttendanceListResponse>>


    /**
     * Add and update syllabus share CoordAddSyllabousDetailParameter but read different response
     * types: CoordaddSyllabousDetailsres here and CoordAddSyllabousDetailResponse on update. Their
     * results must be handled separately.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/AddSyllabusDetail")
    fun CoordAddSyllabousDetail(@Header("Authorization") token: String, @Body obj: CoordAddSyllabousDetailParameter): Call<CoordaddSyllabousDetailsres>

    /**
     * This returns one CoordSyllabousDetailResponse object. The ByDate call below sends the same
     * body type and returns a list of that response type.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetSyllabusDetailList")
    fun CoordGetSyllabousList(@Header("Authorization") token: String, @Body obj: CoordSyllabousDetailParameter): Call<CoordSyllabousDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetSyllabusDetailListByDate")
    fun CoordGetSyllabousListByDate(@Header("Authorization") token: String, @Body obj: CoordSyllabousDetailParameter): Call<ArrayList<CoordSyllabousDetailResponse>>

    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateSyllabusDetail")
    fun CoordUpdateSyllabousDetail(@Header("Authorization") token: String, @Body obj: CoordAddSyllabousDetailParameter): Call<CoordAddSyllabousDetailResponse>


    /**
     * This POST has no body parameter, so only the token is sent.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetStandards")
    fun CoordGetStandards(@Header("Authorization") token: String): Call<ArrayList<CoordGetStandardsResponse>>


    @Headers("Content-Type:application/json")
    @POST("api/User/GetFutureTests")
    fun CoordGetFutureTests(@Header("Authorization") token: String, @Body obj: CoordTestPlanParameter): Call<ArrayList<TeacherFutureTestResponse>>


    /**
     * CoordRemoveSyllabousDetail shares this route but sends CoordRemoveSyllabusDetailParameter
     * and reads its own response type. This method uses the lecture-delete types.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/RemoveSyllabusDetail")
    fun CoordSyllabusRemove(@Header("Authorization") token: String, @Body obj: AssistantDeleteLectureDetailParameter): Call<AssistantDeleteLectureDetailResponse>

    /**
     * This is the same route as GetSubjects, but with a different body type and TeachersSubjects
     * elements, so the converter maps that endpoint's JSON onto a different class.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetSubjects")
    fun AssistantGetSubjects(@Header("Authorization") token: String, @Body obj: AssistantGetSubjectsParameter): Call<ArrayList<TeachersSubjects>>

    /**
     * This is a body-less POST under api/Coordinator. CoordGetEmployeeListByStd reads the same
     * element type after posting a list of StandardsAndClasses.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Coordinator/GetAssistantList")
    fun CoordGetAssistantEmployeeList(@Header("Authorization") token: String): Call<ArrayList<CoordEmployeeListResponse>>

    /**
     * The two Int arguments are independent. One goes into the URL, so id 7 gives a path ending
     * GetEmployeeLeaveStatus?id=7. The other becomes the whole request body, written by the
     * converter on its own; with a JSON converter, 7 is sent as the bare number 7.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetEmployeeLeaveStatus")
    fun CoordGetEmployeeLeaveListStatus(@Header("Authorization") token: String,@Query("id") id : Int,@Body obj : Int): Call<EmpLeaveStatusResponse>

    /**
     * This has the same query-plus-body shape as CoordGetEmployeeLeaveListStatus, on the
     * api/Assistant route.
     */
    @Headers("Content-Type:application/json")
    @POST("api/Assistant/GetEmployeeLeaveStatus")
    fun AssistantGetEmployeeLeaveListStatus(@Header("Authorization") token: String,@Query("id") id : Int,@Body obj : Int): Call<EmpLeaveStatusResponse>

    /**
     * The element type is the one the add, update and remove leave calls below work with.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetEmployeeLeaveList")
    fun CoordGetEmployeeLeaveList(@Header("Authorization") token: String, @Body obj: CoordEmployeLeaveListParameter): Call<ArrayList<CoordEmployeAddLeaveParameter>>

    /**
     * The body is a JSON array of StandardsAndClasses objects. An empty list is still sent, as [].
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/GetAssistantListByStd")
    fun CoordGetEmployeeListByStd(@Header("Authorization") token: String,@Body objStandardsAndClasses : ArrayList<StandardsAndClasses>): Call<ArrayList<CoordEmployeeListResponse>>

    /**
     * Add, update and remove leave all return CoordEmployeAddLeaveResponse. Add and update post
     * the same body type, while remove takes its own parameter type.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/AddEmployeeLeave")
    fun CoordAddEmployeeLeave(@Header("Authorization") token: String, @Body obj: CoordEmployeAddLeaveParameter): Call<CoordEmployeAddLeaveResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/UpdateEmployeeLeave")
    fun CoordUpdateEmployeeLeave(@Header("Authorization") token: String, @Body obj: CoordEmployeAddLeaveParameter): Call<CoordEmployeAddLeaveResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/RemoveEmployeeLeave")
    fun CoordRemoveEmployeeLeave(@Header("Authorization") token: String, @Body obj: CoordRemoveEmployeeLeaveParameter): Call<CoordEmployeAddLeaveResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/RemoveSyllabusDetail")
    fun CoordRemoveSyllabousDetail(@Header("Authorization") token: String, @Body obj: CoordRemoveSyllabusDetailParameter): Call<CoordRemoveSyllabusDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("api/User/GetChapters")
    fun CoordGetchapters(@Header("Authorization") token: String, @Body obj: CoordGetChaptersParameter): Call<ArrayList<ChapterDetail>>


    @Headers("Content-Type:application/json")
    @POST("api/Coordinator/GetTestMarksDetail")
    fun CoordinatorGetTestMarksDetail(@Header("Authorization") token: String, @Body obj: CoordinatorTestDetailParameter): Call<CoordinatorTestDetailResponse>


    /**
     * Attendance is added through api/User/AddAttendance but updated through
     * api/Assistant/UpdateAttendance with a separate parameter type; both read
     * GetAddAttendanceDataResponse.
     */
    @Headers("Content-Type:application/json")
    @POST("api/User/AddAttendance")
    fun GetAddAttendanceData(@Header("Authorization") token: String, @Body obj: GetAddAttendanceDataParameter): Call<GetAddAttendanceDataResponse>


    @Headers("Content-Type:application/json")
    @POST("api/User/CheckStudentBirthday")
    fun CheckStudentBirthday(@Header("Authorization") token: String, @Body obj: CheckStudentBirthdayParam): Call<CheckStudentBirthdayResponse>


    @FormUrlEncoded
    @POST("token")
    fun doLogin(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grant_type: String
    ): Call<LoginResponse>


}
