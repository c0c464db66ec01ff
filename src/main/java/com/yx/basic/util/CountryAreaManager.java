package com.yx.basic.util;

import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CountryAreaRequest;
import com.yx.basic.model.http.api.user.response.CountryAreaResponse;
import com.yx.basic.utils.log.AppLog;

import java.util.List;

/**
 * Calling regions offered for phone numbers: the built-in list until the server sends its own.
 */
public class CountryAreaManager {

    private static final CountryAreaManager instance = new CountryAreaManager();

    private volatile CountryAreaResponse areas = new CountryAreaResponse();

    public static CountryAreaManager getInstance() {
        return instance;
    }

    /**
     * Asks the server for the current list; the built-in one stays when that fails.
     */
    public static void init() {
        new UserLoader().getCountryArea(new CountryAreaRequest())
                .subscribe(response -> {
                    CountryAreaResponse data = response.getData();
                    if (response.isSuccess() && data != null && data.getCommonCountry() != null
                            && data.getOthersCountry() != null) {
                        data.handleData();
                        instance.areas = data;
                    }
                }, e -> AppLog.exception("CountryAreaManager", e));
    }

    public List<CountryAreaResponse.CountryArea> getCommonCountry() {
        return areas.getCommonCountry();
    }

    public List<CountryAreaResponse.CountryArea> getOthersCountry() {
        return areas.getOthersCountry();
    }
}
