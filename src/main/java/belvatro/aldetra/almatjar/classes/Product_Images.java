/*
 * Declares a package-private type with no fields or methods.
 */
package belvatro.aldetra.almatjar.classes;

class Product_Images {
}
