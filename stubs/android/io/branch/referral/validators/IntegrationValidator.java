// Stands in for the Branch SDK's IntegrationValidator: with no Branch dashboard to compare against, it only logs that it ran.
package io.branch.referral.validators;

import android.content.Context;
import android.util.Log;

public class IntegrationValidator {

    public static void validate(Context context) {
        Log.d("BranchSDK", "IntegrationValidator: " + context.getPackageName());
    }
}
