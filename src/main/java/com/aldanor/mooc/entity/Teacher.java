/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.aldanor.mooc.entity;

public class Teacher {
}
