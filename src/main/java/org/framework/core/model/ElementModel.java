/*
 * Base of the class, field and method models; the package-private constructor keeps its subclasses
 * inside this package.
 */
package org.framework.core.model;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;

/**
 * A checked element (class, field or method) of a class model.
 */
public abstract class ElementModel {

    private final AnnotatedElement element;

    ElementModel(AnnotatedElement element) {
        this.element = element;
    }

    public Annotation[] getAnnotations() {
        return element.getAnnotations();
    }
}
