// Stands in for the Facebook SDK's exception, which a FacebookCallback is told of.
package com.facebook;

public class FacebookException extends RuntimeException
{
}
