package com.zenbetro.workflow.analyser;

/**
 * The logging category of the planned-end and critical-path analysis; CPAnalyser logs under it.
 */
public class PlannedEndAnalyser
{
}
