package schoolserver

import com.google.gson.JsonObject

/** Tests, test plans and marks. */
fun Router.testRoutes(db: Store) {
    val testKeys = arrayOf("TestTypeId", "StandardId", "SubjectId", "PaperStyle", "TotalMarks", "Remarks", "EmployeeId")
    fun testError(r: Req) = when {
        parseDate(r.str("TestDate")) == null -> "Select the test date."
        r.int("StandardId") <= 0 || r.int("SubjectId") <= 0 -> "Select a standard and subject."
        r.int("TestTypeId") <= 0 -> "Select a test type."
        r.int("TotalMarks") <= 0 -> "Enter the total marks."
        else -> null
    }

    // a new test
    on("api/User/CreateTest") { r ->
        testError(r)?.let { return@on failure(it, "TestMasterId" to 0) }
        val rec = obj("TestMasterId" to db.nextId("tests", "TestMasterId"), "TestDate" to normDate(r.str("TestDate")))
        copyKeys(rec, r.obj, *testKeys)
        if (rec.int("EmployeeId") <= 0) rec.addProperty("EmployeeId", r.user.int("EmployeeId"))
        db.rows("tests").add(rec)
        success("Test created successfully.", "TestMasterId" to rec.int("TestMasterId"))
    }
    // update TestMasterId with the keys sent
    on("api/User/UpdateTest", "api/User/UpdateTestPlan") { r ->
        val rec = db.one("tests", "TestMasterId", r.int("TestMasterId")) ?: return@on failure("Test was not found.", "TestMasterId" to 0)
        if (r.str("TestDate").isNotBlank()) {
            if (parseDate(r.str("TestDate")) == null) return@on failure("Select the test date.", "TestMasterId" to rec.int("TestMasterId"))
            rec.addProperty("TestDate", normDate(r.str("TestDate")))
        }
        for (k in testKeys) {
            val v = r.obj.find(k) ?: continue
            if (k != "PaperStyle" && k != "Remarks" && r.int(k) <= 0) continue  // an unset number keeps the old value
            rec.add(k, v)
        }
        success("Test updated successfully.", "TestMasterId" to rec.int("TestMasterId"))
    }
    // one test record
    on("api/User/GetTestPlanDetail", "api/Student/GetTestPlanDetail") { r ->
        db.test(db.one("tests", "TestMasterId", r.int("TestMasterId", "id")) ?: JsonObject())
    }

    fun byDate(list: List<JsonObject>) = json(list.sortedBy { it.str("TestDate") }.map { db.test(it) })

    // tests of a standard, of one subject unless SubjectId is -1 (or 0)
    on("api/Teacher/GetTestList", "api/Coordinator/GetTestList", "api/User/GetTestList") { r ->
        val std = r.int("StandardId")
        val subj = r.int("SubjectId")
        byDate(db.rows("tests").filter { it.int("StandardId") == std && (subj <= 0 || it.int("SubjectId") == subj) })
    }
    // tests of SubjectIds from Date on, or in FromDate..ToDate
    on("api/User/GetFutureTests") { r ->
        val subjects = r.obj.ints("SubjectIds")
        val from = r.str("FromDate").ifBlank { r.str("Date") }
        byDate(db.rows("tests").filter { it.int("SubjectId") in subjects && inRange(it.str("TestDate"), from, r.str("ToDate")) })
    }
    // tests of a standard from Date on
    on("api/Student/GetFutureTests") { r ->
        val std = r.int("StandardId")
        byDate(db.rows("tests").filter { it.int("StandardId") == std && inRange(it.str("TestDate"), r.str("Date"), "") })
    }

    // the students of ClassId (or of the test's standard) with their marks in the test
    on("api/User/GetTestMarksDetailApi", "api/User/GetTestMarksDetail", "api/Coordinator/GetTestMarksDetail") { r ->
        val t = db.one("tests", "TestMasterId", r.int("TestMasterId", "id")) ?: JsonObject()
        val id = t.int("TestMasterId")
        val cls = r.int("ClassId")
        val students = db.studentsOf(t.int("StandardId"), cls).map { s ->
            val m = db.rows("marks").firstOrNull { it.int("TestMasterId") == id && it.int("StudentId") == s.int("StudentId") }
            obj("StudentId" to s.int("StudentId"), "RollNo" to s.str("RollNo"), "StudentName" to s.str("StudentName"),
                "Marks" to (m?.int("Marks") ?: 0), "IsAbsent" to (m?.bool("IsAbsent") ?: false))
        }
        obj("TestId" to id, "TestMasterId" to id, "TotalMarks" to t.int("TotalMarks"), "StudentMarks" to students, "Students" to students)
    }
    // write the marks of TestMasterId
    on("api/User/UpdateTestMarks") { r ->
        val t = db.one("tests", "TestMasterId", r.int("TestMasterId")) ?: return@on failure("Test was not found.", "TestId" to 0)
        val id = t.int("TestMasterId")
        val sent = r.obj.objs("Students", "StudentMarks", "List")
        for (s in sent) {
            db.rows("marks").removeIf { it.int("TestMasterId") == id && it.int("StudentId") == s.int("StudentId") }
            db.rows("marks").add(obj("TestMasterId" to id, "StudentId" to s.int("StudentId"),
                "Marks" to if (s.bool("IsAbsent")) 0 else s.int("Marks"), "IsAbsent" to s.bool("IsAbsent")))
        }
        success("Marks saved successfully.", "TestId" to id)
    }
    // a student's marks with their tests, of TestTypeId unless it is 0 or less
    on("api/Student/GetTestsResult") { r ->
        val type = r.int("TestTypeId")
        json(db.rows("marks").filter { it.int("StudentId") == r.int("StudentId") }.mapNotNull { m ->
            db.one("tests", "TestMasterId", m.int("TestMasterId"))?.takeIf { type <= 0 || it.int("TestTypeId") == type }?.let { t ->
                db.test(t).apply { addProperty("Marks", m.int("Marks")); addProperty("IsAbsent", m.bool("IsAbsent")) }
            }
        }.sortedByDescending { it.str("TestDate") })
    }
}
