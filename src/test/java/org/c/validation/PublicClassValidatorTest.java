/*
 * Checks that PublicClassValidator passes a public nested class and reports a package-private one
 * with exactly one exception naming its binary name, here
 * "org.c.validation.PublicClassValidatorTest$Hidden".
 */
package org.c.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.framework.core.model.ClassModel;
import org.junit.Test;

public class PublicClassValidatorTest {

    public static class Open {
    }

    static class Hidden {
    }

    @Test
    public void onlyANonPublicClassIsReportedByName() {
        assertTrue(new PublicClassValidator().validate(new ClassModel(Open.class)).isEmpty());

        List<Exception> errors = new PublicClassValidator().validate(new ClassModel(Hidden.class));
        assertEquals(1, errors.size());
        assertEquals("The class " + Hidden.class.getName() + " is not public.", errors.get(0).getMessage());
    }
}
