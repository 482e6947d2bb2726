// Stand-in for the Facebook SDK 3.x Response: nothing is read from it.
package com.facebook;

public class Response {
}
