/*
 * Holds broker details returned by the organization-info endpoint, all as non-null strings.
 * createDefault builds an instance from local string resources instead. @Keep keeps the class
 * through code shrinking.
 */
package com.fentalor.stock.module.config.bean

import androidx.annotation.Keep
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

@Keep
data class OrganizationInfoResponse(
    val csEmail: String,
    val csTel: String,
    val desc: String,
    val fullName: String,
    val introduction: String,
    val officialSite: String,
    val shortName: String,
    val centerNo: String,
    val enShortName: String,
    val enFullName: String,
) {
    companion object {
        /**
         * Arguments are positional and all ten are String, so their order must match the
         * constructor. For example, about_app fills desc and about_intro_0 fills introduction.
         * Reordering either side compiles but swaps fields.
         */
        fun createDefault(): OrganizationInfoResponse {
            return OrganizationInfoResponse(
                ResourceUtils.getString(R.string.fund_service_email),
                ResourceUtils.getString(R.string.fund_service_dialog_number),
                ResourceUtils.getString(R.string.about_app),
                ResourceUtils.getString(R.string.full_name),
                ResourceUtils.getString(R.string.about_intro_0),
                ResourceUtils.getString(R.string.offical_website),
                ResourceUtils.getString(R.string.short_name),
                ResourceUtils.getString(R.string.center_code),
                ResourceUtils.getString(R.string.en_short_name),
                ResourceUtils.getString(R.string.en_full_name)
            )
        }
    }
}
