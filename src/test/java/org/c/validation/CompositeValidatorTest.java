/*
 * Tests CompositeValidator on ClassModels of small nested classes. Annotations marked @ValidatedBy
 * name a BaseRuleSet subclass, and each override returns one Exception whose message records which
 * rule set ran on which kind of element. The messages helper runs a fresh CompositeValidator on a
 * type and lists those messages in the order returned. The expectations cover the
 * class-field-method order, the skipping of unmarked annotations and base defaults, one run per
 * annotation on an element, and one shared rule set instance.
 */
package org.c.validation;

import static org.junit.Assert.assertEquals;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.framework.core.model.ClassModel;
import org.framework.core.model.FieldModel;
import org.framework.core.model.MethodModel;
import org.junit.Test;

public class CompositeValidatorTest {

    /** Reports every element it is run on, by kind. */
    public static class KindRules extends BaseRuleSet {
        @Override
        public List<Exception> validateClass(ClassModel classModel) {
            return error("class " + classModel.getName());
        }

        @Override
        public List<Exception> validateField(FieldModel fieldModel) {
            return error("field");
        }

        @Override
        public List<Exception> validateMethod(MethodModel methodModel) {
            return error("method");
        }
    }

    /** Checks fields only; classes and methods get the base's empty defaults. */
    public static class FieldOnlyRules extends BaseRuleSet {
        @Override
        public List<Exception> validateField(FieldModel fieldModel) {
            return error("field only");
        }
    }

    /**
     * created counts constructor calls for the whole JVM run. It is static, so instances made by
     * any validator count. Only aRuleSetIsCreatedOnceAndReused uses CountedTwice, which keeps the
     * expected 1 valid in one run.
     */
    public static class CountingRules extends BaseRuleSet {
        static int created;

        public CountingRules() {
            created++;
        }

        @Override
        public List<Exception> validateField(FieldModel fieldModel) {
            return error("counted");
        }
    }

    /**
     * Runtime retention lets reflection see these annotations; with the default class retention
     * the validator would find none.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @ValidatedBy(KindRules.class)
    @interface Kind {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @ValidatedBy(FieldOnlyRules.class)
    @interface FieldOnly {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @ValidatedBy(CountingRules.class)
    @interface Counted {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Plain {
    }

    // Declared method first, then field, to show that the order comes from the validator.
    @Kind
    static class Ordered {
        @Kind
        void m() {
        }

        @Kind
        int f;
    }

    @Plain
    @FieldOnly
    static class Unchecked {
        @Plain
        @Deprecated
        int f;

        @FieldOnly
        void m() {
        }
    }

    /**
     * Two marked annotations on one field run two rule sets; the test sorts the messages because
     * it fixes no order between them.
     */
    static class Twice {
        @Kind
        @FieldOnly
        int f;
    }

    static class CountedTwice {
        @Counted
        int a;

        @Counted
        int b;
    }

    private static List<Exception> error(String message) {
        // The list is immutable and has exactly one error.
        return Collections.singletonList(new Exception(message));
    }

    private static List<String> messages(Class<?> type) {
        List<String> messages = new ArrayList<String>();
        for (Exception e : new CompositeValidator().validate(new ClassModel(type))) {
            messages.add(e.getMessage());
        }
        return messages;
    }

    @Test
    public void errorsComeClassFirstThenFieldsThenMethods() {
        assertEquals(Arrays.asList("class " + Ordered.class.getName(), "field", "method"), messages(Ordered.class));
    }

    @Test
    public void annotationsWithoutValidatedByAndUncheckedKindsAddNoErrors() {
        assertEquals(Collections.<String>emptyList(), messages(Unchecked.class));
    }

    @Test
    public void eachValidatedAnnotationOnOneElementRunsItsRuleSet() {
        List<String> messages = messages(Twice.class);
        Collections.sort(messages);
        assertEquals(Arrays.asList("field", "field only"), messages);
    }

    @Test
    public void aRuleSetIsCreatedOnceAndReused() {
        // Two fields give two messages on each of two runs. The instance is reused even across two
        // separate CompositeValidator objects.
        assertEquals(Arrays.asList("counted", "counted"), messages(CountedTwice.class));
        assertEquals(Arrays.asList("counted", "counted"), messages(CountedTwice.class));
        assertEquals(1, CountingRules.created);
    }
}
