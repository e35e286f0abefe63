/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.norlanex.nestleapp.bo;

public class RemarksType {
}
