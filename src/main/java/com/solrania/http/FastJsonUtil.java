/*
 * Serializes any object to a JSON string with fastjson, passing a FastjsonFilter whose include and
 * exclude collections are filled from the two arrays; any exception is printed and an empty string
 * is returned instead.
 */
package com.solrania.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Arrays;

public class FastJsonUtil{
    public static String writeJsonByFilter(Object srcObject, String[] fields, String[] types) {
        String filterSerializeObject = "";

        try {
            FastjsonFilter filter = new FastjsonFilter();
            // Null or empty arrays leave the filter's collections as they were.
            if(types != null && types.length > 0) {
                filter.getExcludes().addAll(Arrays.asList(types));
            }

            if(fields != null && fields.length > 0) {
                filter.getIncludes().addAll(Arrays.asList(fields));
            }
            filterSerializeObject = JSON.toJSONString(srcObject, filter, SerializerFeature.WriteDateUseDateFormat,SerializerFeature.DisableCircularReferenceDetect);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return filterSerializeObject;
    }
}
