/*
 * Creates each rule set named by a ValidatedBy through its no-argument constructor and caches it
 * by class, so later lookups return the same instance.
 */
package org.c.validation;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the rule set that a ValidatedBy names; each rule set class is created once and then reused.
 */
public class RuleResolver {

    private final Map<Class<? extends BaseRuleSet>, BaseRuleSet> ruleSets = new HashMap<Class<? extends BaseRuleSet>, BaseRuleSet>();

    /**
     * Synchronized, so two threads never create two instances of one class; a failed creation is
     * not cached and is tried again on the next call.
     */
    public synchronized BaseRuleSet getRuleSet(ValidatedBy validatedBy) {
        Class<? extends BaseRuleSet> type = validatedBy.value();
        BaseRuleSet ruleSet = ruleSets.get(type);
        if (ruleSet == null) {
            try {
                ruleSet = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create the rule set " + type.getName(), e);
            }
            ruleSets.put(type, ruleSet);
        }
        return ruleSet;
    }
}
