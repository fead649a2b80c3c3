/*
 * Adds nothing to ResponseBean and carries only the inherited status fields.
 */
package com.ralvefen.model;

public class DeleteIssueZipBean extends ResponseBean{
}
