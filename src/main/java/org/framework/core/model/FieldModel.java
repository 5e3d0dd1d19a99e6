/*
 * Field model whose annotations come from the wrapped reflected field.
 */
package org.framework.core.model;

import java.lang.reflect.Field;

/**
 * A field of a class model.
 */
public class FieldModel extends ElementModel {

    public FieldModel(Field field) {
        super(field);
    }
}
