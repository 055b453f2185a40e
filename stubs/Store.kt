package schoolserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.util.Locale

// ---- reading request and seed fields: several spellings, case-insensitive, never null ----

fun JsonObject.find(vararg keys: String): JsonElement? {
    for (k in keys) get(k)?.let { if (!it.isJsonNull) return it }
    for (k in keys) for ((name, v) in entrySet()) if (name.equals(k, true) && !v.isJsonNull) return v
    return null
}

fun JsonObject.str(vararg keys: String): String =
    find(*keys)?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""

fun JsonObject.int(vararg keys: String): Int =
    find(*keys)?.let { e -> if (e.isJsonPrimitive) e.asString.trim().toDoubleOrNull()?.toInt() else null } ?: 0

fun JsonObject.bool(vararg keys: String): Boolean = find(*keys)?.let { e ->
    if (!e.isJsonPrimitive) false
    else if (e.asJsonPrimitive.isBoolean) e.asBoolean
    else e.asString.trim().let { it == "1" || it.equals("true", true) }
} ?: false

fun JsonObject.objs(vararg keys: String): List<JsonObject> =
    (find(*keys) as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()

fun JsonObject.ints(vararg keys: String): List<Int> =
    (find(*keys) as? JsonArray)?.mapNotNull { e -> if (e.isJsonPrimitive) e.asString.toDoubleOrNull()?.toInt() else null } ?: emptyList()

// ---- building replies: every key present, "" instead of null, [] instead of null ----

fun json(v: Any?): JsonElement = when (v) {
    null -> JsonPrimitive("")
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    else -> JsonPrimitive(v.toString())
}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { for ((k, v) in pairs) add(k, json(v)) }

fun success(message: String, vararg more: Pair<String, Any?>) = obj("Status" to "Success", "Message" to message, *more)
fun failure(message: String, vararg more: Pair<String, Any?>) = obj("Status" to "Error", "Message" to message, *more)

/** Sets the given keys of [dst] from [src] where [src] has them (any case); the rest stay. */
fun copyKeys(dst: JsonObject, src: JsonObject, vararg keys: String) {
    for (k in keys) src.find(k)?.let { dst.add(k, it) }
}

// ---- dates: the app sends several formats; the server keeps yyyy-MM-dd ----

private val dateFormats = listOf("yyyy-MM-dd", "yyyy-M-d", "yyyy/M/d", "d/MMM/yyyy", "d-MMM-yyyy", "d/M/yyyy", "d-M-yyyy", "d MMM yyyy")
    .map { DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(it).toFormatter(Locale.ENGLISH) }

fun parseDate(s: String): LocalDate? {
    val text = s.trim().substringBefore('T').substringBefore(' ').ifEmpty { return null }
    for (f in dateFormats) try { return LocalDate.parse(text, f) } catch (_: Exception) { }
    // "05 Jan 2025" style (with spaces) was cut above; try the whole text too
    for (f in dateFormats) try { return LocalDate.parse(s.trim(), f) } catch (_: Exception) { }
    return null
}

fun iso(d: LocalDate): String = d.toString()
fun normDate(s: String): String = parseDate(s)?.let(::iso) ?: s
fun dateKey(s: String): String = parseDate(s)?.let(::iso) ?: ""
fun shown(d: LocalDate?): String = d?.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)) ?: ""

/** True when [date] lies in [from]..[to]; an empty or unreadable bound is open. */
fun inRange(date: String, from: String, to: String): Boolean {
    val d = parseDate(date) ?: return false
    val f = parseDate(from)
    val t = parseDate(to)
    return (f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t))
}

private val todayWord = Regex("""today(?:([+-])(\d+))?""")

/** Replaces "today", "today-2", "today+7" anywhere in the seed with real dates, "thisyear" with the year. */
fun resolveDates(e: JsonElement): JsonElement = when {
    e is JsonObject -> JsonObject().also { o -> for ((k, v) in e.entrySet()) o.add(k, resolveDates(v)) }
    e is JsonArray -> JsonArray().also { a -> e.forEach { a.add(resolveDates(it)) } }
    e is JsonPrimitive && e.isString && e.asString == "thisyear" -> JsonPrimitive(LocalDate.now().year)
    e is JsonPrimitive && e.isString -> todayWord.matchEntire(e.asString)?.let { m ->
        val n = m.groupValues[2].toLongOrNull() ?: 0L
        JsonPrimitive(iso(LocalDate.now().plusDays(if (m.groupValues[1] == "-") -n else n)))
    } ?: e
    else -> e
}

private val weekDays = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
fun dayIndex(day: String) = weekDays.indexOf(day.lowercase()).let { if (it < 0) 9 else it }

// ---- the data: one list of JSON records per seed table ----

class Store(rawSeed: JsonObject) {
    private val seed = resolveDates(rawSeed) as JsonObject
    val year: String = seed.str("year")
    private val tables = HashMap<String, MutableList<JsonObject>>()

    init {
        for ((name, v) in seed.entrySet()) if (v is JsonArray) tables[name] = v.mapNotNull { it as? JsonObject }.toMutableList()
    }

    fun rows(table: String): MutableList<JsonObject> = tables.getOrPut(table) { mutableListOf() }
    fun one(table: String, key: String, id: Int): JsonObject? = rows(table).firstOrNull { it.int(key) == id }
    fun nextId(table: String, key: String): Int = (rows(table).maxOfOrNull { it.int(key) } ?: 0) + 1
    fun remove(table: String, key: String, id: Int): Boolean = rows(table).removeIf { it.int(key) == id }

    fun student(id: Int) = one("students", "StudentId", id)
    fun employee(id: Int) = one("employees", "EmployeeId", id)
    fun standard(id: Int) = one("standards", "StandardId", id)
    fun mediumIdOf(std: Int) = standard(std)?.int("MediumId") ?: 0
    fun mediumName(std: Int) = one("mediums", "MediumId", mediumIdOf(std))?.str("MediumName") ?: ""
    fun stdName(id: Int) = standard(id)?.str("StandardName") ?: ""
    fun className(id: Int) = one("classes", "ClassId", id)?.str("ClassName") ?: ""
    fun subject(id: Int) = one("subjects", "SubjectId", id)
    fun subjName(id: Int) = subject(id)?.str("SubjectName") ?: ""
    fun empName(id: Int) = employee(id)?.str("EmployeeName") ?: ""
    fun chapters(subjectId: Int) = rows("chapters").filter { it.int("SubjectId") == subjectId }
    fun testTypeName(id: Int) = one("testtypes", "TestTypeId", id)?.str("TestTypeName") ?: ""

    /** Students of a standard and class (class <= 0: all its classes), by roll number. */
    fun studentsOf(std: Int, cls: Int, year: Int = 0) = rows("students")
        .filter { it.int("StandardId") == std && (cls <= 0 || it.int("ClassId") == cls) && (year <= 0 || it.int("Year") == year) }
        .sortedWith(compareBy({ it.int("ClassId") }, { it.str("RollNo").toIntOrNull() ?: 0 }))

    /** A status list ({StudentId, Status}) joined with the students, as the app's StudentList. */
    fun statusRows(list: List<JsonObject>, students: List<JsonObject>) = students.map { s ->
        val id = s.int("StudentId")
        obj("RollNo" to s.str("RollNo"), "StudentId" to id, "StudentName" to s.str("StudentName"),
            "Status" to (list.firstOrNull { it.int("StudentId") == id }?.bool("Status") ?: false))
    }

    fun statusList(students: List<JsonObject>) =
        json(students.map { obj("StudentId" to it.int("StudentId"), "Status" to it.bool("Status")) })

    // ---- reply records shared by several routes ----

    /** An assignment (or a subject, with employee 0) as the app's TeachersSubjects. */
    fun ts(emp: Int, std: Int, cls: Int, subj: Int) = obj(
        "EmployeeId" to emp, "MediumId" to mediumIdOf(std), "StandardId" to std, "SubjectId" to subj, "ClassId" to cls,
        "MediumName" to mediumName(std), "StandardName" to stdName(std), "SubjectName" to subjName(subj), "ClassName" to className(cls))

    fun ts(a: JsonObject) = ts(a.int("EmployeeId"), a.int("StandardId"), a.int("ClassId"), a.int("SubjectId"))

    fun test(t: JsonObject): JsonObject {
        val std = t.int("StandardId")
        return obj("TestMasterId" to t.int("TestMasterId"), "TestDate" to t.str("TestDate"),
            "TestTypeId" to t.int("TestTypeId"), "TestTypeName" to testTypeName(t.int("TestTypeId")),
            "MediumId" to mediumIdOf(std), "MediumName" to mediumName(std), "StandardId" to std, "StandardName" to stdName(std),
            "SubjectId" to t.int("SubjectId"), "SubjectName" to subjName(t.int("SubjectId")), "PaperStyle" to t.str("PaperStyle"),
            "TotalMarks" to t.int("TotalMarks"), "Remarks" to t.str("Remarks"), "EmployeeId" to t.int("EmployeeId"),
            "EmployeeName" to empName(t.int("EmployeeId")))
    }

    fun lecture(l: JsonObject): JsonObject {
        val std = l.int("StandardId")
        return obj("LectureDetailId" to l.int("LectureDetailId"), "Date" to l.str("Date"), "From" to l.str("From"),
            "To" to l.str("To"), "IsTaken" to l.bool("IsTaken"), "MeduimId" to mediumIdOf(std), "MediumId" to mediumIdOf(std),
            "MediumName" to mediumName(std), "StandardId" to std, "StandardName" to stdName(std),
            "ClassId" to l.int("ClassId"), "ClassName" to className(l.int("ClassId")),
            "SubjectId" to l.int("SubjectId"), "SubjectName" to subjName(l.int("SubjectId")),
            "EmployeeId" to l.int("EmployeeId"), "EmployeeName" to empName(l.int("EmployeeId")))
    }

    fun homework(h: JsonObject): JsonObject {
        val std = h.int("StandardId")
        return obj("HomeworkId" to h.int("HomeworkId"), "GivenDate" to h.str("GivenDate"),
            "SubmissionDate" to h.str("SubmissionDate"), "Remarks" to h.str("Remarks"),
            "MediumId" to mediumIdOf(std), "MediumName" to mediumName(std), "StandardId" to std, "StandardName" to stdName(std),
            "ClassId" to h.int("ClassId"), "ClassName" to className(h.int("ClassId")),
            "SubjectId" to h.int("SubjectId"), "SubjectName" to subjName(h.int("SubjectId")),
            "EmployeeId" to h.int("EmployeeId"), "EmployeeName" to empName(h.int("EmployeeId")))
    }

    fun notice(n: JsonObject) = obj("NoticeId" to n.int("NoticeId"), "Heading" to n.str("Heading"), "Date" to n.str("Date"),
        "Detail" to n.str("Detail"), "File" to n.str("File"), "NoticeType" to n.str("NoticeType"), "SubjectId" to n.str("SubjectId"),
        "StandardId" to n.int("StandardId"), "StandardName" to stdName(n.int("StandardId")),
        "ClassId" to n.int("ClassId"), "ClassName" to className(n.int("ClassId")))

    fun discipline(d: JsonObject): JsonObject {
        val s = student(d.int("StudentId")) ?: JsonObject()
        return obj("DisciplineId" to d.int("DisciplineId"), "Date" to d.str("Date"), "Remarks" to d.str("Remarks"),
            "StudentId" to d.int("StudentId"), "StudentName" to s.str("StudentName"),
            "StandardName" to stdName(s.int("StandardId")), "ClassName" to className(s.int("ClassId")),
            "EmployeeId" to d.int("EmployeeId"), "EmployeeName" to empName(d.int("EmployeeId")))
    }

    fun leave(l: JsonObject) = obj("LeaveId" to l.int("LeaveId"), "EmployeeId" to l.int("EmployeeId"),
        "EmployeeName" to empName(l.int("EmployeeId")), "FromDate" to l.str("FromDate"), "ToDate" to l.str("ToDate"),
        "NoOfDays" to l.int("NoOfDays"), "Reason" to l.str("Reason"))

    fun checklist(c: JsonObject) = obj("ChecklistDtetailId" to c.int("ChecklistDtetailId"), "date" to c.str("date"),
        "EmployeeId" to c.int("EmployeeId"), "EmployeeName" to empName(c.int("EmployeeId")),
        "List" to c.objs("List").map { i ->
            val id = i.int("ChecklistId")
            obj("ChecklistId" to id, "ChecklistName" to (one("checklisttypes", "ChecklistId", id)?.str("ChecklistName") ?: ""),
                "Status" to i.bool("Status"))
        })

    fun syllabus(y: JsonObject): JsonObject {
        val done = y.ints("Chapters")
        return obj("SyllabusId" to y.int("SyllabusId"), "Date" to y.str("Date"),
            "StandardId" to y.int("StandardId"), "StandardName" to stdName(y.int("StandardId")),
            "SubjectId" to y.int("SubjectId"), "SubjectName" to subjName(y.int("SubjectId")), "Note" to y.str("Note"),
            "ChapterNames" to chapters(y.int("SubjectId")).filter { it.int("ChapterId") in done }.map { chapter(it, true) })
    }

    fun chapter(c: JsonObject, done: Boolean) =
        obj("ChapterId" to c.int("ChapterId"), "ChapterName" to c.str("ChapterName"), "Status" to done)

    /** One time-table period, flat, as the app's time table reply. */
    fun period(p: JsonObject, withClass: Boolean) = obj("Day" to p.str("Day"), "Time" to p.str("Time"),
        "Subject" to subjName(p.int("SubjectId")) +
            (if (withClass) " (" + stdName(p.int("StandardId")) + " " + className(p.int("ClassId")) + ")" else ""),
        "Employee" to empName(p.int("EmployeeId")), "IsHeader" to false, "TimeTableList" to JsonArray(),
        "StandardId" to p.int("StandardId"), "ClassId" to p.int("ClassId"), "SubjectId" to p.int("SubjectId"),
        "EmployeeId" to p.int("EmployeeId"))

    fun periods(match: (JsonObject) -> Boolean, withClass: Boolean) = rows("timetable").filter(match)
        .sortedWith(compareBy({ dayIndex(it.str("Day")) }, { it.str("Time") })).map { period(it, withClass) }
}
