package com.zenlemex.chatapp.presenter;

import com.zenlemex.chatapp.contract.DivisionContract;
import com.zenlemex.chatapp.family.FilterConfig;
import com.zenlemex.chatapp.model.DivisionModel;

/**
 * 筛选页的 presenter：页面上选中的年龄区间与地区，保存时写入该类型的 {@link FilterConfig}（1 交友，0 视频约会）
 */
public class FilterPresenter implements DivisionContract.DivisionView {
    private final DivisionContract.DivisionPresenter view;
    private final int type;
    private int ageMin;
    private int ageMax;
    private DivisionModel province;
    private DivisionModel city;

    public FilterPresenter(DivisionContract.DivisionPresenter view, int type) {
        this.view = view;
        this.type = type;
        FilterConfig config = FilterConfig.forType(type);
        ageMin = config.ageMin;
        ageMax = config.ageMax;
        view.onDataReceived(this);
    }

    /** 显示保存过的地区 */
    @Override
    public void start() {
        FilterConfig config = FilterConfig.forType(type);
        if (config.cid != 0) {
            province = division(config.pid, config.province);
            city = division(config.cid, config.city);
        }
        view.showDivision(province, city);
    }

    private static DivisionModel division(int id, String name) {
        DivisionModel model = new DivisionModel();
        model.id = id;
        model.name = name;
        return model;
    }

    /** 年龄区间改变 */
    @Override
    public void setAgeRange(int min, int max) {
        ageMin = min;
        ageMax = max;
        view.showAgeRange(min, max);
    }

    /** 地区改变（null：全部） */
    @Override
    public void setDivision(DivisionModel province, DivisionModel city) {
        this.province = province;
        this.city = city;
        view.showDivision(province, city);
    }

    @Override
    public int getSelectedProvinceId() {
        return province == null ? 0 : province.id;
    }

    @Override
    public int getSelectedCityId() {
        return city == null ? 0 : city.id;
    }

    @Override
    public int getCurrentProvinceId() {
        return FilterConfig.forType(type).pid;
    }

    @Override
    public int getCurrentCityId() {
        return FilterConfig.forType(type).cid;
    }

    /** 保存：年龄区间、只看认证、只看有视频、地区 */
    @Override
    public void saveFilter(boolean auth, boolean videoDes) {
        FilterConfig config = FilterConfig.forType(type);
        config.setAgeRange(ageMin, ageMax);
        config.setAuth(auth);
        config.setVideoDes(videoDes);
        if (province == null || city == null) {
            config.clearDivision();
        } else {
            config.setDivision(province, city, true);
        }
    }
}
