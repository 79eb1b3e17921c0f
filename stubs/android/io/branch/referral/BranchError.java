// Stands in for the Branch SDK's BranchError: the stand-in's sessions never fail, so none is made.
package io.branch.referral;

public class BranchError {
}
