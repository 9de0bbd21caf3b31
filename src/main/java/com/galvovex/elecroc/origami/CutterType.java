/*
 * Kind of step; DrawPage draws previews for Fold and Cut but not for Combine.
 */
package com.galvovex.elecroc.origami;

enum CutterType {
    Fold,
    Cut,
    Combine
}
