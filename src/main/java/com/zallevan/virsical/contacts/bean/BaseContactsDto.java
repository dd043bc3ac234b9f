/*
 * Empty base type that DeptDto extends; it declares no fields or methods.
 */
package com.zallevan.virsical.contacts.bean;

public class BaseContactsDto {

}
