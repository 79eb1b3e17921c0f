/*
 * Declares no members; everything it holds comes from BaseError.
 */
package com.belteren.main.entity;

import com.belteren.main.utils.BaseError;

public class ChangePasswordResponse extends BaseError {
}
