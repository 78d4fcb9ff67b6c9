// Stand-in for the Plus people buffer of Play services (not served here): no people are ever loaded.
package com.google.android.gms.plus.model.people;

public class PersonBuffer {
}
