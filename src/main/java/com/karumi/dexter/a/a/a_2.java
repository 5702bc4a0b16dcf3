/*
 * A multiple-permission listener that takes no action on the result of a check and, when a
 * rationale would be shown, lets the pending request go straight on without showing anything to
 * the user.
 */
package com.karumi.dexter.a.a;

import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * onPermissionsChecked does nothing; onPermissionRationaleShouldBeShown only calls
 * token.continuePermissionRequest() and ignores the list.
 */
public class a_2 implements MultiplePermissionsListener {
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport permission) {

    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
