package com.ralvefen.model;

/**
 * Reply to a registration: only the status fields.
 */
public class RegistrationBean extends ResponseBean {
}
