package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

/**
 * Reply of the information API that no screen reads yet.
 */
@Keep
class CourseTopicDetailResponse
