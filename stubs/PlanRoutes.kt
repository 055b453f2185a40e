package schoolserver

import com.google.gson.JsonObject
import java.time.temporal.ChronoUnit

/** Syllabus, check lists and employee leave. */
fun Router.planRoutes(db: Store) {
    // ---- syllabus ----
    // the chapters of a subject, none ticked
    on("api/User/GetChapters") { r -> json(db.chapters(r.int("SubjectId")).map { db.chapter(it, false) }) }

    // every chapter of SubjectId, ticked when an entry of StandardId dated up to ToDate covered it
    on("api/User/GetSyllabusDetailList") { r ->
        val std = r.int("StandardId")
        val subj = r.int("SubjectId")
        val done = db.rows("syllabus").filter { it.int("StandardId") == std && it.int("SubjectId") == subj && inRange(it.str("Date"), "", r.str("ToDate")) }
            .flatMap { it.ints("Chapters") }.toSet()
        obj("SyllabusId" to 0, "Date" to "", "StandardId" to std, "StandardName" to db.stdName(std), "SubjectId" to subj,
            "SubjectName" to db.subjName(subj), "Note" to "",
            "ChapterNames" to db.chapters(subj).map { db.chapter(it, it.int("ChapterId") in done) })
    }
    // entries of StandardId (and SubjectId unless 0 or less) in FromDate..ToDate, with their chapters
    on("api/User/GetSyllabusDetailListByDate") { r ->
        val std = r.int("StandardId")
        val subj = r.int("SubjectId")
        json(db.rows("syllabus").filter {
            it.int("StandardId") == std && (subj <= 0 || it.int("SubjectId") == subj) && inRange(it.str("Date"), r.str("FromDate"), r.str("ToDate"))
        }.sortedByDescending { it.str("Date") }.map { db.syllabus(it) })
    }
    fun syllabusFrom(r: Req, rec: JsonObject): String? {
        if (r.int("StandardId") <= 0 || r.int("SubjectId") <= 0) return "Select a standard and subject."
        if (parseDate(r.str("Date")) == null) return "Select a date."
        val ticked = r.obj.objs("List", "ChapterNames").filter { it.find("Status") == null || it.bool("Status") }.map { it.int("ChapterId") }
        if (ticked.isEmpty()) return "Select at least one chapter."
        rec.addProperty("Date", normDate(r.str("Date")))
        rec.addProperty("StandardId", r.int("StandardId"))
        rec.addProperty("SubjectId", r.int("SubjectId"))
        rec.addProperty("Note", r.str("Note"))
        rec.add("Chapters", json(ticked))
        return null
    }
    // a new entry (the ticked chapters of List)
    on("api/User/AddSyllabusDetail") { r ->
        val rec = obj("SyllabusId" to db.nextId("syllabus", "SyllabusId"))
        syllabusFrom(r, rec)?.let { return@on failure(it) }
        db.rows("syllabus").add(rec)
        success("Syllabus detail added successfully.", "SyllabusId" to rec.int("SyllabusId"))
    }
    // update SyllabusId
    on("api/User/UpdateSyllabusDetail") { r ->
        val rec = db.one("syllabus", "SyllabusId", r.int("SyllabusId")) ?: return@on failure("Syllabus entry was not found.")
        syllabusFrom(r, rec)?.let { return@on failure(it) }
        success("Syllabus detail updated successfully.")
    }
    // by Id or SyllabusId
    on("api/User/RemoveSyllabusDetail") { r ->
        if (db.remove("syllabus", "SyllabusId", r.int("SyllabusId", "Id"))) success("Syllabus detail removed successfully.")
        else failure("Syllabus entry was not found.")
    }

    // ---- check lists ----
    // the check-list items to fill in, none done
    on("api/Assistant/GetEmployeeChecklist", "api/Coordinator/GetEmployeeChecklist") { _ ->
        json(db.rows("checklisttypes").map {
            obj("ChecklistId" to it.int("ChecklistId"), "ChecklistName" to it.str("ChecklistName"), "Status" to false)
        })
    }
    // the entries of EmployeeId, newest first
    on("api/Assistant/GetChecklistDetailList", "api/Coordinator/GetChecklistDetailList") { r ->
        val e = r.int("EmployeeId")
        json(db.rows("checklists").filter { it.int("EmployeeId") == e }.sortedByDescending { it.str("date") }.map { db.checklist(it) })
    }
    fun checklistFrom(r: Req, rec: JsonObject): String? {
        if (db.employee(r.int("EmployeeId")) == null) return "Select an employee."
        if (parseDate(r.str("date")) == null) return "Select a date."
        rec.addProperty("date", normDate(r.str("date")))
        rec.addProperty("EmployeeId", r.int("EmployeeId"))
        rec.add("List", json(r.obj.objs("List").map { obj("ChecklistId" to it.int("ChecklistId"), "Status" to it.bool("Status")) }))
        return null
    }
    // a new entry
    on("api/Assistant/AddChecklistDetail", "api/Coordinator/AddChecklistDetail") { r ->
        val rec = obj("ChecklistDtetailId" to db.nextId("checklists", "ChecklistDtetailId"))
        checklistFrom(r, rec)?.let { return@on failure(it) }
        db.rows("checklists").add(rec)
        success("Checklist detail added successfully.", "ChecklistDtetailId" to rec.int("ChecklistDtetailId"))
    }
    // update ChecklistDtetailId
    on("api/Assistant/UpdateChecklistDetail", "api/Coordinator/UpdateChecklistDetail") { r ->
        val rec = db.one("checklists", "ChecklistDtetailId", r.int("ChecklistDtetailId")) ?: return@on failure("Checklist entry was not found.")
        checklistFrom(r, rec)?.let { return@on failure(it) }
        success("Checklist detail updated successfully.")
    }
    // by ChecklistDtetailId, Id or ChecklistId
    on("api/Coordinator/RemoveCheckListDetail", "api/Assistant/RemoveCheckListDetail") { r ->
        if (db.remove("checklists", "ChecklistDtetailId", r.int("ChecklistDtetailId", "Id", "ChecklistId"))) success("Checklist detail removed successfully.")
        else failure("Checklist entry was not found.")
    }

    // ---- leave ----
    fun overlaps(l: JsonObject, from: String, to: String): Boolean {
        val f = parseDate(from)
        val t = parseDate(to)
        val lf = parseDate(l.str("FromDate")) ?: return false
        val lt = parseDate(l.str("ToDate")) ?: lf
        return (t == null || !lf.isAfter(t)) && (f == null || !lt.isBefore(f))
    }
    fun leavesOf(e: Int, r: Req) = json(db.rows("leaves").filter { (e <= 0 || it.int("EmployeeId") == e) && overlaps(it, r.str("FromDate"), r.str("ToDate")) }
        .sortedByDescending { it.str("FromDate") }.map { db.leave(it) })

    // own leave; leave of EmployeeId (0: everyone) overlapping FromDate..ToDate
    on("api/User/GetOwnLeaveList") { r -> leavesOf(r.int("EmployeeId").takeIf { it > 0 } ?: r.user.int("EmployeeId"), r) }
    on("api/User/GetEmployeeLeaveList") { r -> leavesOf(r.int("EmployeeId"), r) }

    // quota, days taken and days left (?id=E, or the bare number body)
    on("api/User/GetEmployeeLeaveStatus", "api/Assistant/GetEmployeeLeaveStatus") { r ->
        val e = r.query["id"]?.toIntOrNull() ?: (if (r.body.isJsonPrimitive) r.body.asString.toIntOrNull() else null) ?: r.int("id", "EmployeeId")
        val quota = db.employee(e)?.int("TotalLeave") ?: 0
        val used = db.rows("leaves").filter { it.int("EmployeeId") == e }.sumOf { it.int("NoOfDays") }
        obj("EmployeeId" to e, "TotalLeave" to quota, "TotalConsumed" to used, "PendingLeaves" to quota - used)
    }
    fun leaveFrom(r: Req, rec: JsonObject): String? {
        val from = parseDate(r.str("FromDate"))
        val to = parseDate(r.str("ToDate").ifBlank { r.str("FromDate") })
        if (db.employee(r.int("EmployeeId")) == null) return "Select an employee."
        if (from == null || to == null || to.isBefore(from)) return "Select valid from and to dates."
        rec.addProperty("EmployeeId", r.int("EmployeeId"))
        rec.addProperty("FromDate", iso(from))
        rec.addProperty("ToDate", iso(to))
        rec.addProperty("NoOfDays", r.int("NoOfDays").takeIf { it > 0 } ?: (ChronoUnit.DAYS.between(from, to).toInt() + 1))
        rec.addProperty("Reason", r.str("Reason"))
        return null
    }
    on("api/User/AddEmployeeLeave") { r ->
        val rec = obj("LeaveId" to db.nextId("leaves", "LeaveId"))
        leaveFrom(r, rec)?.let { return@on failure(it) }
        db.rows("leaves").add(rec)
        success("Leave added successfully.", "LeaveId" to rec.int("LeaveId"))
    }
    on("api/User/UpdateEmployeeLeave") { r ->
        val rec = db.one("leaves", "LeaveId", r.int("LeaveId")) ?: return@on failure("Leave was not found.")
        leaveFrom(r, rec)?.let { return@on failure(it) }
        success("Leave updated successfully.")
    }
    on("api/User/RemoveEmployeeLeave") { r ->
        if (db.remove("leaves", "LeaveId", r.int("LeaveId", "Id"))) success("Leave removed successfully.") else failure("Leave was not found.")
    }
}
