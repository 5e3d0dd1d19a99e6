/*
 * Runtime meta-annotation that links an annotation type to the rule set class RuleResolver creates
 * for it.
 */
package org.c.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an annotation type: every element carrying that annotation is checked by the named rule set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ValidatedBy {

    Class<? extends BaseRuleSet> value();
}
