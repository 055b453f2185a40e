package com.zenvino.mysecondmyinstitute.ui

/** A homework row of the admin list: the same record as GetHomeworkDetailResponse. */
typealias HomeworkDetailRowItem = GetHomeworkDetailResponse
