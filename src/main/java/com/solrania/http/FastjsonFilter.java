/*
 * Decides for each property name whether fastjson writes it: a name in excludes is always dropped,
 * and any other name is written when includes is empty or holds it.
 */
package com.solrania.http;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.util.HashSet;
import java.util.Set;

/** Leaves out the excluded properties and, when includes are given, all but those. */
public class FastjsonFilter implements PropertyPreFilter {

    private final Set<String> includes = new HashSet<>();
    private final Set<String> excludes = new HashSet<>();

    public Set<String> getIncludes() {
        return includes;
    }

    public Set<String> getExcludes() {
        return excludes;
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object object, String name) {
        if (excludes.contains(name)) {
            return false;
        }
        // With includes {ProductId, Number} and no excludes, Name gives false and Number true;
        // with both sets empty, every name passes.
        return includes.isEmpty() || includes.contains(name);
    }
}
