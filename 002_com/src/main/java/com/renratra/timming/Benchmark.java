/*
 * Times the isEmpty and size calls on an empty and a one-element LinkedList, ArrayList and Vector,
 * ten million calls each. main builds the six lists, then passes each call to run as a Runnable,
 * in a fixed order: all isEmpty runs first, then all size runs. run prints the wall-clock
 * milliseconds for each batch.
 */
package com.renratra.timming;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class Benchmark
	{
		public static void main(String[] args)
			{
				final int times = 10000000;
				// Odd-numbered lists stay empty and even-numbered ones hold one element, so each
				// list type is measured in both states.
				final List<Object> list1 = new LinkedList<>();
				final List<Object> list2 = new LinkedList<>();
				list2.add(new Object());
				final List<Object> list3 = new ArrayList<>();
				final List<Object> list4 = new ArrayList<>();
				list4.add(new Object());
				final List<Object> list5 = new Vector<>();
				final List<Object> list6 = new Vector<>();
				list6.add(new Object());
				run(new Runnable()
					{
						public void run()
							{
								list1.isEmpty();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list2.isEmpty();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list3.isEmpty();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list4.isEmpty();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list5.isEmpty();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list6.isEmpty();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list1.size();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list2.size();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list3.size();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list4.size();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list5.size();
							}
					}, times);

				run(new Runnable()
					{
						public void run()
							{
								list6.size();
							}
					}, times);
			}

		/**
		 * Measures with System.currentTimeMillis, so the result is in whole milliseconds and
		 * includes the loop and Runnable call overhead; main discards the returned value.
		 */
		public static long run(Runnable run, int times)
			{
				long elapsed = System.currentTimeMillis();
				for(int i=0; i < times; i++)
					{
						run.run();
					}
				elapsed = System.currentTimeMillis() - elapsed;
				System.out.println("TIME: "+elapsed+"ms for " + times);
				return elapsed;
			}
	}
