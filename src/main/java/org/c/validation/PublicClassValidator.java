/*
 * Reports one error for a class model that is not public and no errors otherwise.
 */
package org.c.validation;

import java.util.Collections;
import java.util.List;

import org.framework.core.model.ClassModel;

public class PublicClassValidator implements Validator {

    private static final List<Exception> noErrors = Collections.emptyList();

    @Override
    public List<Exception> validate(ClassModel classModel) {
        // Public classes get the shared immutable empty list; otherwise a single-element list
        // whose message names the class.
        return classModel.isPublic() ? noErrors : Collections.singletonList(new Exception("The class " + classModel.getName() + " is not public."));
    }
}
