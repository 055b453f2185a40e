package schoolserver

import com.google.gson.JsonObject
import java.time.temporal.ChronoUnit

/** What a parent sees of a child (api/Student/...). Time table, notices, tests: see the other files. */
fun Router.parentRoutes(db: Store) {
    // the children of the caller (or of UserId)
    on("api/Student/GetStudentList") { r ->
        val parent = r.int("UserId").takeIf { it > 0 } ?: r.user.int("UserId")
        val year = r.int("Year")
        json(db.rows("students").filter { it.int("ParentUserId") == parent && (year <= 0 || it.int("Year") == year) }.map { s ->
            val std = s.int("StandardId")
            obj("StudentId" to s.int("StudentId"), "StudentName" to s.str("StudentName"), "ContactNo" to s.str("ContactNo"),
                "RollNo" to s.str("RollNo"), "MediumName" to db.mediumName(std), "StandardName" to db.stdName(std),
                "ClassName" to db.className(s.int("ClassId")), "MediumId" to db.mediumIdOf(std), "StandardId" to std,
                "ClassId" to s.int("ClassId"), "Photo" to s.str("Photo"), "Year" to s.int("Year"),
                "RouteIdHomeToSchool" to 0, "RouteNameHomeToSchool" to "", "RouteIdSchoolToHome" to 0, "RouteNameSchoolToHome" to "")
        })
    }
    // the child's profile ("id" = StudentId)
    on("api/Student/GetStudentDetail") { r ->
        val s = db.student(r.int("id", "StudentId")) ?: JsonObject()
        obj("StudentId" to s.int("StudentId"), "Name" to s.str("StudentName"), "Year" to s.int("Year"), "ContactNo" to s.str("ContactNo"),
            "FatherContactNo" to s.str("FatherContactNo"), "Photo" to s.str("Photo"), "RollNo" to s.str("RollNo"),
            "Address" to s.str("Address"), "ClassName" to (db.stdName(s.int("StandardId")) + " " + db.className(s.int("ClassId"))).trim(),
            "DOB" to s.str("DOB"), "GrNo" to s.str("GrNo"), "Goal" to s.str("Goal"), "UID" to s.str("UID"))
    }
    // the subjects of the child's standard ("id" = StudentId)
    on("api/Student/GetSubjectsByStudent") { r ->
        val std = db.student(r.int("id", "StudentId"))?.int("StandardId") ?: -1
        json(db.rows("subjects").filter { it.int("StandardId") == std }
            .map { obj("SubjectId" to it.int("SubjectId"), "SubjectName" to it.str("SubjectName")) })
    }
    // holidays of Year; ToDateStr "" for a one-day holiday
    on("api/Student/GetHolidaysList") { r ->
        val year = r.str("Year")
        json(db.rows("holidays").filter { year.isBlank() || it.str("Year") == year }.sortedBy { it.str("FromDate") }.map { h ->
            val from = parseDate(h.str("FromDate"))
            val to = parseDate(h.str("ToDate"))?.takeIf { from != null && it.isAfter(from) }
            obj("HolidayName" to h.str("HolidayName"), "FromDate" to h.str("FromDate"), "ToDate" to (to?.let(::iso) ?: h.str("FromDate")),
                "NoOfDays" to (if (from != null && to != null) ChronoUnit.DAYS.between(from, to) + 1 else 1).toString(),
                "FromDateStr" to shown(from), "ToDateStr" to shown(to))
        })
    }
    // the child's attendance in FromDate..ToDate
    on("api/Student/GetAttendance") { r ->
        val id = r.int("StudentId")
        json(db.rows("attendance").filter { inRange(it.str("Date"), r.str("FromDate"), r.str("ToDate")) }.sortedBy { it.str("Date") }
            .mapNotNull { a ->
                a.objs("List").firstOrNull { it.int("StudentId") == id }
                    ?.let { obj("AttendanceId" to a.int("AttendanceId"), "Date" to a.str("Date"), "Status" to it.bool("Status")) }
            })
    }
    // homework of the child's class for SubjectId (all if 0 or less) given in FromDate..ToDate, with its status
    on("api/Student/GetHomeworkDetail") { r ->
        val s = db.student(r.int("StudentId")) ?: return@on json(emptyList<Any>())
        val subj = r.int("SubjectId")
        json(db.rows("homework").filter {
            it.int("StandardId") == s.int("StandardId") && it.int("ClassId") == s.int("ClassId") &&
                (subj <= 0 || it.int("SubjectId") == subj) && inRange(it.str("GivenDate"), r.str("FromDate"), r.str("ToDate"))
        }.sortedBy { it.str("GivenDate") }.map { h ->
            db.homework(h).apply {
                addProperty("Status", h.objs("List").firstOrNull { it.int("StudentId") == s.int("StudentId") }?.bool("Status") ?: false)
            }
        })
    }
    // discipline entries of the child in FromDate..ToDate
    on("api/Student/GetDisciplineDetail") { r ->
        json(db.rows("discipline").filter { it.int("StudentId") == r.int("StudentId") && inRange(it.str("Date"), r.str("FromDate"), r.str("ToDate")) }
            .sortedByDescending { dateKey(it.str("Date")) }.map { db.discipline(it) })
    }
}
