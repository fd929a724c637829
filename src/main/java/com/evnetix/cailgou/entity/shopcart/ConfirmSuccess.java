/*
 * Declares a class with no fields or methods of its own.
 */
package com.evnetix.cailgou.entity.shopcart;

public class ConfirmSuccess{
}
