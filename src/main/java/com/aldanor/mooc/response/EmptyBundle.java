/*
 * Declares no members, so an instance carries only its type.
 */
package com.aldanor.mooc.response;

public class EmptyBundle {
}
