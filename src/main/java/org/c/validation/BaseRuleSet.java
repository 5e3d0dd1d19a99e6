/*
 * Gives every rule set a default of no errors for methods, fields and classes, so a subclass
 * overrides only the checks it needs; all three defaults return one shared immutable empty list.
 */
package org.c.validation;

import java.util.Collections;
import java.util.List;

import org.framework.core.model.ClassModel;
import org.framework.core.model.FieldModel;
import org.framework.core.model.MethodModel;

public abstract class BaseRuleSet {

    private static final List<Exception> noErrors = Collections.emptyList();

    public List<Exception> validateMethod(MethodModel methodModel) {
        return noErrors;
    }

    public List<Exception> validateField(FieldModel fieldModel) {
        return noErrors;
    }

    public List<Exception> validateClass(ClassModel classModel) {
        return noErrors;
    }

}
