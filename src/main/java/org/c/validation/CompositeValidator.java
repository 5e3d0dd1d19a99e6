/*
 * Validates a class model by running rule sets picked through annotations, first on the class
 * itself, then on each field, then on each method. For every annotation whose type carries
 * ValidatedBy, the resolver supplies a BaseRuleSet and the matching one of its three validate
 * methods runs on that element. ElementValidator holds the shared loop, and each subclass only
 * chooses which elements to visit and which rule method to call. All errors are gathered into one
 * new list in class, field, method order.
 */
package org.c.validation;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.framework.core.model.ClassModel;
import org.framework.core.model.ElementModel;
import org.framework.core.model.FieldModel;
import org.framework.core.model.MethodModel;

public final class CompositeValidator implements Validator {

    /**
     * This order fixes the order of errors in the result; the list is fixed-size and shared by all
     * instances.
     */
    private static final List<ElementValidator<?>> validators = Arrays.asList(new ClassValidator(), new FieldValidator(), new MethodValidator());

    @Override
    public List<Exception> validate(ClassModel classModel) {
        List<Exception> errors = new ArrayList<Exception>();
        for (ElementValidator<?> validator : validators) {
            errors.addAll(validator.validateAll(classModel));
        }
        return errors;
    }

    private static class MethodValidator extends ElementValidator<MethodModel> {
        @Override
        Iterable<MethodModel> select(ClassModel c) {
            return c.getMethods();
        }

        @Override
        List<Exception> runRule(BaseRuleSet r, MethodModel c) {
            return r.validateMethod(c);
        }
    }

    private static class FieldValidator extends ElementValidator<FieldModel> {
        @Override
        Iterable<FieldModel> select(ClassModel c) {
            return c.getFields();
        }

        @Override
        List<Exception> runRule(BaseRuleSet r, FieldModel c) {
            return r.validateField(c);
        }
    }

    private static class ClassValidator extends ElementValidator<ClassModel> {
        @Override
        Iterable<ClassModel> select(ClassModel c) {
            // Wraps the class as a one-element list so it goes through the same per-element loop
            // as fields and methods.
            return Collections.singletonList(c);
        }

        @Override
        List<Exception> runRule(BaseRuleSet r, ClassModel c) {
            return r.validateClass(c);
        }
    }

    private static abstract class ElementValidator<T extends ElementModel> {

        /**
         * Static in the common base class, so one resolver is shared by all three element
         * validators.
         */
        private static final RuleResolver resolver = new RuleResolver();

        private List<Exception> validateElement(T model) {
            List<Exception> errors = new ArrayList<Exception>();
            for (Annotation annotation : model.getAnnotations()) {
                // Only annotations whose own type is marked with ValidatedBy are checked; others
                // are skipped. An element with two such annotations runs two rule sets, and their
                // errors are appended in annotation order.
                ValidatedBy validatedBy = annotation.annotationType().getAnnotation(ValidatedBy.class);
                if (validatedBy != null) {
                    BaseRuleSet rule = resolver.getRuleSet(validatedBy);
                    errors.addAll(runRule(rule, model));
                }
            }
            return errors;
        }

        abstract Iterable<T> select(ClassModel classModel);

        abstract List<Exception> runRule(BaseRuleSet baseRuleSet, T model);

        public List<Exception> validateAll(ClassModel classModel) {
            List<Exception> errors = new ArrayList<Exception>();
            for (T model : select(classModel)) {
                errors.addAll(validateElement(model));
            }
            return errors;
        }
    }

}
