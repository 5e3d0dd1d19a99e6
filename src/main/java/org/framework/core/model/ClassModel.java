/*
 * Wraps a Class for validation and exposes its name, its public flag and its declared members,
 * each built freshly as field or method models.
 */
package org.framework.core.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The model of a class: the class itself with the fields and methods it declares.
 */
public class ClassModel extends ElementModel {

    private final Class<?> type;

    public ClassModel(Class<?> type) {
        super(type);
        this.type = type;
    }

    public String getName() {
        return type.getName();
    }

    public boolean isPublic() {
        return Modifier.isPublic(type.getModifiers());
    }

    /**
     * Covers only the members this class declares, private ones included and inherited ones not;
     * each call builds a new list in the unspecified order reflection returns.
     */
    public List<FieldModel> getFields() {
        List<FieldModel> fields = new ArrayList<FieldModel>();
        for (Field field : type.getDeclaredFields()) {
            fields.add(new FieldModel(field));
        }
        return fields;
    }

    public List<MethodModel> getMethods() {
        List<MethodModel> methods = new ArrayList<MethodModel>();
        for (Method method : type.getDeclaredMethods()) {
            methods.add(new MethodModel(method));
        }
        return methods;
    }
}
