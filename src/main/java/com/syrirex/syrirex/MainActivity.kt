/*
 * Declares the main activity with no members of its own; everything comes from g_2.
 */
package com.syrirex.syrirex

import p1.g_2

class MainActivity : g_2()
