/*
 * Contract for checking a class model that returns the errors as a list instead of throwing them.
 */
package org.c.validation;

import java.util.List;

import org.framework.core.model.ClassModel;

/**
 * Checks a class model and returns its errors; an empty list means the class passed.
 */
public interface Validator {

    List<Exception> validate(ClassModel classModel);
}
