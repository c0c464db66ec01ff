/*
 * Holds the search screen's state as LiveData and keeps the recent-keyword history. Construction
 * reads the JSON history from shared preferences under "search_history" and posts it. addHistory
 * moves the current keyword to the front, trims the list and writes it back. clearHistory wipes
 * both the stored value and the list.
 */
package com.fentalor.stock.module.quote.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.fentalor.stock.module.quote.search.bean.SearchItemBase
import com.yx.basic.util.GsonUtils
import com.yx.basic.util.SharedPrefsHolder
import com.yx.basic.utils.log.AppLog

class SearchViewModel : ViewModel() {

    /**
     * 搜索内容关键词
     */
    val keyword = MutableLiveData<String>()

    /**
     * 搜索历史记录
     */
    val historyList = MutableLiveData<MutableList<String>>()

    val typeIds = MutableLiveData<List<Int>?>()

    val loading = MutableLiveData<Boolean>()

    /**
     * 搜索内容tab position
     */
    val tabIndex = MutableLiveData<Int>()

    val searchResults = MutableLiveData<SearchItemBase>()

    val suggestions = MutableLiveData<SearchItemBase>()

    /**
     * Gson yields null for input with no JSON content, hence the empty-list fallback; postValue
     * delivers later, so historyList.value can still be null just after construction.
     */
    init {
        val historyJson: String = SharedPrefsHolder.getSharedPrefs().getString("search_history")

        val list = jsonToList(historyJson)
        if (null != list) {
            historyList.postValue(list as MutableList<String>)
        } else {
            historyList.postValue(arrayListOf())
        }
    }

    private fun listToJson(list: List<String>): String {
        try {
            return GsonUtils.getGson().toJson(list)
        } catch (e: Exception) {
            AppLog.debug("SearchViewModel", "ListToJson: $e")
        }
        return ""
    }

    private fun saveHistory() {
        val json = historyList.value?.let { listToJson(it) }
        SharedPrefsHolder.getSharedPrefs().putString("search_history", json)
    }

    /**
     * Keeps at most 10 unique entries, newest first: re-adding a keyword moves it to index 0, and
     * ten entries plus a new one become eleven, then the oldest is dropped. The list is changed in
     * place, so saveHistory sees the change before the post arrives.
     */
    fun addHistory() {
        keyword.value?.let {
            val list = historyList.value
            if (null == list) {
                historyList.postValue(arrayListOf(it))
            } else {
                if (list.contains(it)) {
                    list.remove(it)
                }
                list.add(0, it)
                if (list.size > 10) {
                    list.removeAt(list.size - 1)
                }
                historyList.postValue(list)
            }
            saveHistory()
        }
    }

    fun clearHistory() {
        SharedPrefsHolder.getSharedPrefs().putString("search_history", null)
        historyList.postValue(arrayListOf())
    }

    /**
     * Returns an empty list when parsing throws, but Gson itself may return null, which init
     * handles.
     */
    fun jsonToList(json: String): List<String>? {
        try {
            return GsonUtils.getGson().fromJson<List<String>>(json, StringListTypeToken().type)
        } catch (e: Exception) {
            AppLog.debug("SearchViewModel", "jsonToList: $e")
        }
        return arrayListOf()
    }

    private class StringListTypeToken : TypeToken<List<String>>()
}
