/*
 * Tests one rationale callback with a recording token that notes the name of each token method it
 * is called with; exactly one entry, continue, must result.
 */
package com.karumi.dexter.a.a;

import static org.junit.Assert.assertEquals;

import com.karumi.dexter.PermissionToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PermissionListenerTest {

    @Test
    public void rationaleContinuesThePermissionRequest() {
        final List<String> calls = new ArrayList<>();
        new a_2().onPermissionRationaleShouldBeShown(new ArrayList<>(), new PermissionToken() {
            @Override
            public void continuePermissionRequest() {
                calls.add("continue");
            }

            @Override
            public void cancelPermissionRequest() {
                calls.add("cancel");
            }
        });
        // List.of equality checks order and count, so a second continue or any cancel fails the
        // test.
        assertEquals(List.of("continue"), calls);
    }
}
