// Stand-in for the in-app billing library's purchase details.
package com.a.a.a.a;

public class h {
}
