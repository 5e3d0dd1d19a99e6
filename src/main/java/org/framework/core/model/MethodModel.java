/*
 * Method model whose annotations come from the wrapped reflected method.
 */
package org.framework.core.model;

import java.lang.reflect.Method;

/**
 * A method of a class model.
 */
public class MethodModel extends ElementModel {

    public MethodModel(Method method) {
        super(method);
    }
}
