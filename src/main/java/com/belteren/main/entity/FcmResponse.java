/*
 * Declares no members; everything comes from BaseError.
 */
package com.belteren.main.entity;

import com.belteren.main.utils.BaseError;

public class FcmResponse extends BaseError {
}
