/*
 * Thin static wrappers over fastjson's JSON class for turning objects to JSON text and parsing a
 * single object or a list back into a given class.
 */
package com.zennorix.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 工具类
 */
public class FastJsonUtil {

    public static String bean2Json(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> json2List(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
