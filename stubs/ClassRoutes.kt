/*
 * Answers class-work requests from an in-memory Store, each route matching one or more request
 * paths through Router.on and reading fields from the body through Req. Attendance, homework,
 * lectures, discipline and study material are rows in named tables; routes add, replace, list or
 * remove them, give ids with nextId and decorate the rows with standard, class and subject names
 * on the way out. Lists are sorted newest first. Errors come back as failure messages and changes
 * as success messages.
 */
package schoolserver

import com.google.gson.JsonObject

/** Class work: students, attendance, homework, lectures, discipline and study material. */
fun Router.classRoutes(db: Store) {
    // students of a standard and class (and Year), Status true for a fresh attendance
    on("api/Assistant/GetStudentsByStandardAndClasss", "api/User/GetStudentsByStandardAndClasss",
        "api/Assistant/GetStudentsByStandardAndClass") { r ->
        json(db.studentsOf(r.int("StandarId", "StandardId"), r.int("ClassId"), r.int("Year")).map {
            obj("StudentId" to it.int("StudentId"), "StudentName" to it.str("StudentName"), "ContactNo" to it.str("ContactNo"),
                "RollNo" to it.str("RollNo"), "Status" to true)
        })
    }

    // ---- attendance ----
    fun attendanceFrom(r: Req, rec: JsonObject) {
        rec.addProperty("Date", normDate(r.str("Date")))
        rec.addProperty("StandardId", r.int("StandardId"))
        rec.addProperty("ClassId", r.int("ClassId"))
        rec.add("List", db.statusList(r.obj.objs("List")))
    }
    fun sameSession(r: Req, a: JsonObject) = a.str("Date") == normDate(r.str("Date")) &&
        a.int("StandardId") == r.int("StandardId") && a.int("ClassId") == r.int("ClassId")

    // a new session; the same date, standard and class twice is an error
    on("api/User/AddAttendance") { r ->
        when {
            parseDate(r.str("Date")) == null || r.int("ClassId") <= 0 -> failure("Select a date and a class.")
            db.rows("attendance").any { sameSession(r, it) } -> failure("Attendance for this date is already taken.")
            else -> {
                val rec = obj("AttendanceId" to db.nextId("attendance", "AttendanceId"))
                attendanceFrom(r, rec)
                db.rows("attendance").add(rec)
                success("Attendance saved successfully.", "AttendanceId" to rec.int("AttendanceId"))
            }
        }
    }
    // replace the date and rows of AttendanceId
    on("api/Assistant/UpdateAttendance") { r ->
        val id = r.int("AttendanceId")
        val rec = db.one("attendance", "AttendanceId", id)
        when {
            rec == null -> failure("Attendance $id was not found.")
            db.rows("attendance").any { it !== rec && sameSession(r, it) } -> failure("Attendance for this date is already taken.")
            else -> { attendanceFrom(r, rec); success("Attendance updated successfully.", "AttendanceId" to id) }
        }
    }
    // sessions of a standard and class, newest first, with counts
    on("api/User/AttendanceList", "api/Teacher/AttendanceList") { r ->
        val std = r.int("StandardId")
        val cls = r.int("ClassId")
        json(db.rows("attendance").filter { it.int("StandardId") == std && (cls <= 0 || it.int("ClassId") == cls) }
            .sortedByDescending { it.str("Date") }.map { a ->
                val rows = a.objs("List")
                obj("AttendanceId" to a.int("AttendanceId"), "Date" to a.str("Date"), "StandardId" to a.int("StandardId"),
                    "ClassId" to a.int("ClassId"), "MediumName" to db.mediumName(a.int("StandardId")),
                    "StandardName" to db.stdName(a.int("StandardId")), "ClassName" to db.className(a.int("ClassId")),
                    "Present" to rows.count { it.bool("Status") }, "Absent" to rows.count { !it.bool("Status") })
            })
    }
    // the rows of AttendanceId
    on("api/Assistant/GetAttendanceDetail", "api/Teacher/GetAttendanceDetail", "api/User/GetAttendanceDetail") { r ->
        val a = db.one("attendance", "AttendanceId", r.int("AttendanceId")) ?: JsonObject()
        val ids = a.objs("List").map { it.int("StudentId") }
        val students = ids.mapNotNull { db.student(it) }.sortedBy { it.str("RollNo").toIntOrNull() ?: 0 }
        obj("AttendanceId" to a.int("AttendanceId"), "Date" to a.str("Date"), "List" to db.statusRows(a.objs("List"), students))
    }

    // ---- homework ----
    // a new homework (or an update of HomeworkId), with a not-done row for each student of the class
    on("api/Assistant/CreateHomework") { r ->
        val std = r.int("StandardId")
        val cls = r.int("ClassId")
        if (std <= 0 || cls <= 0 || r.int("SubjectId") <= 0 || parseDate(r.str("GivenDate")) == null)
            return@on failure("Select a standard, class, subject and dates.")
        val old = db.one("homework", "HomeworkId", r.int("HomeworkId"))
        val rec = old ?: obj("HomeworkId" to db.nextId("homework", "HomeworkId"))
        rec.addProperty("GivenDate", normDate(r.str("GivenDate")))
        rec.addProperty("SubmissionDate", normDate(r.str("SubmissionDate")))
        for (k in listOf("StandardId", "ClassId", "SubjectId", "EmployeeId")) rec.addProperty(k, r.int(k))
        rec.addProperty("Remarks", r.str("Remarks"))
        if (old == null) {
            rec.add("List", db.statusList(db.studentsOf(std, cls).map { obj("StudentId" to it.int("StudentId"), "Status" to false) }))
            db.rows("homework").add(rec)
        }
        success(if (old == null) "Homework created successfully." else "Homework updated successfully.", "HomeworkId" to rec.int("HomeworkId"))
    }
    // homework of any {StandardId, ClassId} in the body array, newest first
    on("api/Assistant/GetHomeworkList") { r ->
        val pairs = r.list.ifEmpty { listOf(r.obj) }
        json(db.rows("homework").filter { h ->
            pairs.any { p -> p.int("StandardId") == h.int("StandardId") && (p.int("ClassId") <= 0 || p.int("ClassId") == h.int("ClassId")) }
        }.sortedByDescending { it.str("GivenDate") }.map { db.homework(it) })
    }
    // homework given by EmployeeId
    on("api/Teacher/GetHomeworkList") { r ->
        val e = r.int("EmployeeId").takeIf { it > 0 } ?: r.user.int("EmployeeId")
        json(db.rows("homework").filter { it.int("EmployeeId") == e }.sortedByDescending { it.str("GivenDate") }.map { db.homework(it) })
    }
    // the students of a homework with their done status
    on("api/User/GetHomworkDetail", "api/Teacher/GetHomworkDetail") { r ->
        val h = db.one("homework", "HomeworkId", r.int("HomeworkId", "HomeworkMaster")) ?: JsonObject()
        obj("HomeworkMaster" to h.int("HomeworkId"), "HomeworkId" to h.int("HomeworkId"), "SubjectName" to db.subjName(h.int("SubjectId")),
            "GivenDate" to h.str("GivenDate"), "SubmissionDate" to h.str("SubmissionDate"), "Remarks" to h.str("Remarks"),
            "Students" to db.statusRows(h.objs("List"), db.studentsOf(h.int("StandardId"), h.int("ClassId"))))
    }
    // set the done status of students
    on("api/Assistant/UpdateHomeworkDetail") { r ->
        val h = db.one("homework", "HomeworkId", r.int("HomeworkMaster", "HomeworkId"))
            ?: return@on failure("Homework was not found.")
        val sent = r.obj.objs("Students", "List")
        val kept = h.objs("List").filter { old -> sent.none { it.int("StudentId") == old.int("StudentId") } }
        h.add("List", db.statusList(kept + sent))
        success("Homework status updated successfully.")
    }
    // change the dates and remarks
    on("api/User/UpdateHomework") { r ->
        val h = db.one("homework", "HomeworkId", r.int("HomeworkId")) ?: return@on failure("Homework was not found.")
        for (k in listOf("GivenDate", "SubmissionDate")) if (r.str(k).isNotBlank()) h.addProperty(k, normDate(r.str(k)))
        copyKeys(h, r.obj, "Remarks")
        success("Homework updated successfully.")
    }
    // delete a homework and its rows
    on("api/User/DeleteHomeworkDetail") { r ->
        if (db.remove("homework", "HomeworkId", r.int("HomeworkId", "Id"))) success("Homework deleted successfully.")
        else failure("Homework was not found.")
    }

    // ---- lectures (dates come back as they were sent) ----
    val lectureKeys = arrayOf("Date", "From", "To", "IsTaken", "StandardId", "ClassId", "SubjectId", "EmployeeId")
    fun lectureError(r: Req) = when {
        parseDate(r.str("Date")) == null -> "Select a date."
        r.int("StandardId") <= 0 || r.int("ClassId") <= 0 -> "Select a standard and class."
        r.int("SubjectId") <= 0 -> "Select a subject."
        r.int("EmployeeId") <= 0 -> "Select a teacher."
        r.str("From").isBlank() || r.str("To").isBlank() -> "Select the lecture time."
        else -> null
    }
    // a new lecture
    on("api/User/AddLectureDetail") { r ->
        lectureError(r)?.let { return@on failure(it) }
        val rec = obj("LectureDetailId" to db.nextId("lectures", "LectureDetailId"))
        copyKeys(rec, r.obj, *lectureKeys)
        db.rows("lectures").add(rec)
        success("Lecture detail added successfully.", "LectureDetailId" to rec.int("LectureDetailId"))
    }
    // update LectureDetailId
    on("api/User/UpdateLectureDetail") { r ->
        val rec = db.one("lectures", "LectureDetailId", r.int("LectureDetailId")) ?: return@on failure("Lecture was not found.")
        lectureError(r)?.let { return@on failure(it) }
        copyKeys(rec, r.obj, *lectureKeys)
        success("Lecture detail updated successfully.")
    }
    // lectures of each {StandardId, ClassId, FromDate, ToDate} in the body array
    on("api/User/GetLectureDetailList") { r ->
        val asks = r.list.ifEmpty { listOf(r.obj) }
        json(db.rows("lectures").filter { l ->
            asks.any { a ->
                a.int("StandardId") == l.int("StandardId") && (a.int("ClassId") <= 0 || a.int("ClassId") == l.int("ClassId")) &&
                    inRange(l.str("Date"), a.str("FromDate"), a.str("ToDate"))
            }
        }.sortedByDescending { dateKey(it.str("Date")) }.map { db.lecture(it) })
    }
    // lectures of EmployeeId in FromDate..ToDate
    on("api/User/GetLeactureDetails") { r ->
        val e = r.int("EmployeeId").takeIf { it > 0 } ?: r.user.int("EmployeeId")
        json(db.rows("lectures").filter { it.int("EmployeeId") == e && inRange(it.str("Date"), r.str("FromDate"), r.str("ToDate")) }
            .sortedByDescending { dateKey(it.str("Date")) }.map { db.lecture(it) })
    }
    on("api/User/RemoveLecureDetail") { r ->
        if (db.remove("lectures", "LectureDetailId", r.int("Id", "LectureDetailId"))) success("Lecture detail removed successfully.")
        else failure("Lecture was not found.")
    }

    // ---- discipline ----
    // a new entry; an update of DisciplineId
    on("api/User/AddDisciplineDetail") { r ->
        if (db.student(r.int("StudentId")) == null) return@on failure("Select a student.")
        val rec = obj("DisciplineId" to db.nextId("discipline", "DisciplineId"))
        copyKeys(rec, r.obj, "StudentId", "Date", "Remarks", "EmployeeId")
        db.rows("discipline").add(rec)
        success("Discipline detail added successfully.", "DisciplineId" to rec.int("DisciplineId"))
    }
    on("api/User/UpdateDisciplineDetail") { r ->
        val rec = db.one("discipline", "DisciplineId", r.int("DisciplineId")) ?: return@on failure("Discipline entry was not found.")
        if (db.student(r.int("StudentId")) == null) return@on failure("Select a student.")
        copyKeys(rec, r.obj, "StudentId", "Date", "Remarks", "EmployeeId")
        success("Discipline detail updated successfully.")
    }
    // entries written by EmployeeId, newest first
    on("api/User/GetDisciplineList") { r ->
        val e = r.int("EmployeeId").takeIf { it > 0 } ?: r.user.int("EmployeeId")
        json(db.rows("discipline").filter { it.int("EmployeeId") == e }.sortedByDescending { dateKey(it.str("Date")) }.map { db.discipline(it) })
    }
    on("api/User/RemoveDisciplineDetail") { r ->
        if (db.remove("discipline", "DisciplineId", r.int("DisciplineId", "Id"))) success("Discipline detail removed successfully.")
        else failure("Discipline entry was not found.")
    }

    // ---- study material ----
    // material of StandardIds
    on("api/Assistant/GetStudyMaterialList") { r ->
        val stds = r.obj.ints("StandardIds").ifEmpty { r.list.map { it.int("StandardId") } }
        json(db.rows("studymaterial").filter { it.int("StandardId") in stds }.sortedByDescending { it.str("Date") }.map { m ->
            obj("MaterialId" to m.int("MaterialId"), "StandardId" to m.int("StandardId"), "StandardName" to db.stdName(m.int("StandardId")),
                "SubjectId" to m.int("SubjectId"), "SubjectName" to db.subjName(m.int("SubjectId")), "Date" to m.str("Date"))
        })
    }
    // the students of the material's standard and whether each got it
    on("api/User/GetStudyMaterialDetail") { r ->
        val m = db.one("studymaterial", "MaterialId", r.int("MaterialId")) ?: JsonObject()
        obj("MaterialId" to m.int("MaterialId"), "SubjectName" to db.subjName(m.int("SubjectId")),
            "Students" to db.statusRows(m.objs("List"), db.studentsOf(m.int("StandardId"), 0)))
    }
    // set those statuses
    on("api/User/UpdateStudyMaterialDetail") { r ->
        val m = db.one("studymaterial", "MaterialId", r.int("MaterialId")) ?: return@on failure("Study material was not found.")
        val sent = r.obj.objs("Students", "List")
        val kept = m.objs("List").filter { old -> sent.none { it.int("StudentId") == old.int("StudentId") } }
        m.add("List", db.statusList(kept + sent))
        success("Study material detail updated successfully.")
    }
}
