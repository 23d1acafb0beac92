/*
 * Has no fields or methods; an instance conveys only its class.
 */
package com.aldanor.mooc.response;

public class EmptyHolder {
}
