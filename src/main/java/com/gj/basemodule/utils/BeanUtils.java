package com.gj.basemodule.utils;

import android.os.Parcel;

/**
 * 对象工具
 */
public class BeanUtils {

    /**
     * 深拷贝：对象(Parcelable 或 Serializable)写入 Parcel 后再读出一份新的
     */
    public static Object deepCopy(Object bean) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeValue(bean);
            parcel.setDataPosition(0);
            return parcel.readValue(bean.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
