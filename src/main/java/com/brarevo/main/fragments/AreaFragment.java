/*
 * Inherits all behaviour from DeviceFragment and adds no members.
 */
package com.brarevo.main.fragments;

public class AreaFragment extends DeviceFragment
{
}
