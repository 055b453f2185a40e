package schoolserver

import com.google.gson.JsonObject
import java.time.LocalDate

/** Staff data and assignments, subjects, employees, standards, time tables and notices. */
fun Router.staffRoutes(db: Store) {
    // name, photo and the employee's subject (MySubjects) and class (Classes) assignments
    on("api/User/GetUserData", "api/Assistant/GetAssistantData", "api/User/GetCoordinatorData") { r ->
        val e = r.int("EmployeeId").takeIf { it > 0 } ?: r.user.int("EmployeeId")
        val emp = db.employee(e) ?: JsonObject()
        val mine = db.rows("assignments").filter { it.int("EmployeeId") == e }
        obj("EmployeeId" to e, "Name" to emp.str("EmployeeName"), "Photo" to emp.str("Photo"),
            "ContactNo" to emp.str("ContactNo"), "Role" to emp.str("Role"),
            "MySubjects" to mine.filter { it.int("SubjectId") > 0 }.map { db.ts(it) },
            "Classes" to mine.filter { it.int("SubjectId") <= 0 }.map { db.ts(it) })
    }

    // subjects of a standard ("id" or StandardId), with the teacher who has it (or 0)
    on("api/User/GetSubjects") { r ->
        val std = r.int("StandardId", "id")
        json(db.rows("subjects").filter { it.int("StandardId") == std }.map { s ->
            val subj = s.int("SubjectId")
            val teacher = db.rows("assignments").firstOrNull { it.int("SubjectId") == subj }?.int("EmployeeId") ?: 0
            db.ts(teacher, std, 0, subj)
        })
    }

    // employees assigned in any of StandardIds, with their assignments there
    on("api/User/GetTeacherList") { r ->
        val stds = r.obj.ints("StandardIds").ifEmpty { r.list.map { it.int("StandardId") } }
        json(db.rows("employees").mapNotNull { e ->
            val list = db.rows("assignments").filter { it.int("EmployeeId") == e.int("EmployeeId") && it.int("StandardId") in stds }
            if (list.isEmpty()) null
            else obj("EmployeeId" to e.int("EmployeeId"), "EmployeeName" to e.str("EmployeeName"), "StandardList" to list.map { db.ts(it) })
        })
    }

    // staff assigned to any listed standard (body: [{StandardId, ClassId}])
    on("api/User/GetAssistantListByStd") { r ->
        val stds = r.list.map { it.int("StandardId") }.toSet()
        json(db.rows("employees").filter { e ->
            db.rows("assignments").any { it.int("EmployeeId") == e.int("EmployeeId") && it.int("StandardId") in stds }
        }.map { obj("EmployeeId" to it.int("EmployeeId"), "EmployeeName" to it.str("EmployeeName")) })
    }

    // all assistants
    on("api/Coordinator/GetAssistantList") { _ ->
        json(db.rows("employees").filter { it.str("Role").contains("Assistant", true) }
            .map { obj("EmployeeId" to it.int("EmployeeId"), "EmployeeName" to it.str("EmployeeName")) })
    }

    // every medium with its standards, classes and subjects; by coordinator, only where EmployeeId is assigned
    fun standards(emp: Int) = json(db.rows("mediums").map { m ->
        val mine = db.rows("assignments").filter { emp <= 0 || it.int("EmployeeId") == emp }
        obj("MediumId" to m.int("MediumId"), "MediumName" to m.str("MediumName"),
            "Standards" to db.rows("standards").filter { s ->
                s.int("MediumId") == m.int("MediumId") && (emp <= 0 || mine.any { it.int("StandardId") == s.int("StandardId") })
            }.map { s ->
                val std = s.int("StandardId")
                obj("StandardId" to std, "StandardName" to s.str("StandardName"),
                    "Classes" to db.rows("classes").filter { c ->
                        c.int("StandardId") == std && (emp <= 0 || mine.any { it.int("ClassId") == c.int("ClassId") })
                    }.map { obj("ClassId" to it.int("ClassId"), "ClassName" to it.str("ClassName")) },
                    "Subjects" to db.rows("subjects").filter { it.int("StandardId") == std }
                        .map { obj("SubjectId" to it.int("SubjectId"), "SubjectName" to it.str("SubjectName")) })
            })
    })
    on("api/User/GetStandards") { _ -> standards(0) }
    on("api/User/GetStandardsByCoordinator") { r -> standards(r.int("EmployeeId").takeIf { it > 0 } ?: r.user.int("EmployeeId")) }

    // all test types
    on("api/User/GetTestTypes", "api/Student/GetTestTypes") { _ ->
        json(db.rows("testtypes").map { obj("TestTypeId" to it.int("TestTypeId"), "TestTypeName" to it.str("TestTypeName")) })
    }

    // flat periods of a standard and class; on the Teacher route, the periods of one employee
    on("api/User/GetTimeTable", "api/Student/GetTimeTable") { r ->
        val std = r.int("StandardId")
        val cls = r.int("ClassId")
        json(db.periods({ it.int("StandardId") == std && (cls <= 0 || it.int("ClassId") == cls) }, false))
    }
    on("api/Teacher/GetTimeTable") { r ->
        val e = r.int("EmployeeId").takeIf { it > 0 } ?: r.user.int("EmployeeId")
        json(db.periods({ it.int("EmployeeId") == e }, true))
    }

    // notices of a standard (and the whole school) dated in FromDate..ToDate, newest first
    on("api/Teacher/GetNotice", "api/Student/GetNotice") { r ->
        val std = r.int("StandardId")
        json(db.rows("notices").filter {
            (std <= 0 || it.int("StandardId") == std || it.int("StandardId") == 0) && inRange(it.str("Date"), r.str("FromDate"), r.str("ToDate"))
        }.sortedByDescending { it.str("Date") }.map { db.notice(it) })
    }

    // notices a class sees (its own, its standard's, the school's) of Year, dated up to NoticeDate
    on("api/User/GetNotice") { r ->
        val cls = r.int("ClassId")
        val std = db.one("classes", "ClassId", cls)?.int("StandardId") ?: -1
        val year = r.str("Year")
        json(db.rows("notices").filter { n ->
            val forClass = n.int("ClassId") == cls || (n.int("ClassId") == 0 && n.int("StandardId") == std) || n.int("StandardId") == 0
            forClass && (year.isBlank() || n.str("Year") == year) && inRange(n.str("Date"), "", r.str("NoticeDate"))
        }.sortedByDescending { it.str("Date") }.map { db.notice(it) })
    }

    // is it the student's birthday today ("id" = StudentId)
    on("api/User/CheckStudentBirthday") { r ->
        val dob = parseDate(db.student(r.int("id", "StudentId"))?.str("DOB") ?: "")
        val today = LocalDate.now()
        obj("IsBirthday" to (dob != null && dob.month == today.month && dob.dayOfMonth == today.dayOfMonth))
    }
}
