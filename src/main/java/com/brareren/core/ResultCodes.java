/*
 * Declares a public class that currently holds no members.
 */
package com.brareren.core;

public class ResultCodes {

}
