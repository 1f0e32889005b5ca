/*
 * Starts the sketch in a window of its own (it needs an X display), hands it the mouse and key
 * events that the window posts, and reads the shared state a few frames later.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * JUnit tests that run a fresh rdebugPrueba6 before each test, using an anonymous subclass that
 * counts background calls. Each test posts synthetic key or mouse events through helpers that then
 * wait on frameCount, so the sketch's thread has consumed them before anything is asserted.
 * Results are read from sketch fields and, through deCadaBola, from each Ball in bolas in list
 * order, so before and after lists can be compared index by index.
 */
public class rdebugPrueba6Test {
  /**
   * Written on the sketch's animation thread inside background and read by the test thread;
   * volatile makes those increments visible to the test.
   */
  volatile int limpiezas = 0;
  rdebugPrueba6 sketch;

  @BeforeEach
  public void arrancar() {
    // Counts the frames that draw clears.
    sketch = new rdebugPrueba6() {
      public void background(int rgb) {
        limpiezas++;
        super.background(rgb);
      }
    };
    // runSketch returns without waiting for setup, so the two-frame wait ensures bolas is filled
    // before a test reads it.
    PApplet.runSketch(new String[] { "rdebugPrueba6" }, sketch);
    esperarCuadros(2);
  }

  @AfterEach
  public void parar() {
    // Stops further draw calls, so a finished sketch no longer changes its state.
    sketch.noLoop();
  }

  void esperarCuadros(int n) {
    // The target is relative to the current count, e.g. frameCount 10 and n 2 wait until frame 12;
    // the loop polls every 5 ms and fails after 20 seconds without progress.
    int meta = sketch.frameCount + n;
    long limite = System.currentTimeMillis() + 20000;
    while (sketch.frameCount < meta) {
      assertTrue(System.currentTimeMillis() < limite, "the sketch stopped drawing");
      LockSupport.parkNanos(5000000);
    }
  }

  void tecla(char letra) {
    // Key and keyCode both carry the letter, with zero modifiers and timestamp.
    sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, letra, letra));
    esperarCuadros(2);
  }

  void raton(int accion, int x) {
    // The y coordinate stays at 300, so only x varies between calls.
    sketch.postEvent(new MouseEvent(null, 0, accion, 0, x, 300, PApplet.LEFT, 1));
    esperarCuadros(2);
  }

  <T> List<T> deCadaBola(Function<rdebugPrueba6.Ball, T> campo) {
    List<T> valores = new ArrayList<T>();
    // The element is cast to Ball, and values keep the list order, which the index-by-index
    // comparisons rely on.
    for (Object bola : sketch.bolas) valores.add(campo.apply((rdebugPrueba6.Ball) bola));
    return valores;
  }

  @Test
  public void setupHaceVeinteBolasADistanciasDistintasYDrawLasMueve() {
    assertEquals(20, sketch.bolas.size());
    // More than one distinct value means the radii are not all equal.
    assertTrue(deCadaBola(bola -> bola.radioDeGiro).stream().distinct().count() > 1);
    List<Float> angulos = deCadaBola(bola -> bola.anguloActual);
    esperarCuadros(3);
    List<Float> despues = deCadaBola(bola -> bola.anguloActual);
    for (int i = 0; i < 20; i++) assertNotEquals(angulos.get(i), despues.get(i));
  }

  @Test
  public void elRatonGiraLaEscenaYLaDejaQuietaMientrasEstaPulsado() {
    raton(MouseEvent.MOVE, 0);
    // Moving to x 0 gives -HALF_PI; the drag to 600 must leave rotX unchanged while the button is
    // held, and only the release at 600 gives HALF_PI.
    assertEquals(-PApplet.HALF_PI, sketch.rotX, 1e-6);
    raton(MouseEvent.PRESS, 0);
    raton(MouseEvent.DRAG, 600);
    assertEquals(-PApplet.HALF_PI, sketch.rotX, 1e-6);
    raton(MouseEvent.RELEASE, 600);
    assertEquals(PApplet.HALF_PI, sketch.rotX, 1e-6);
  }

  @Test
  public void teclaBCambiaElFondoYPulsarElRatonLoVuelveBlanco() {
    tecla('B');
    assertNotEquals(sketch.color(255, 255, 255), sketch.fondo);
    raton(MouseEvent.PRESS, 300);
    assertEquals(sketch.color(255, 255, 255), sketch.fondo);
  }

  @Test
  public void teclaCPintaCadaBolaDeOtroColor() {
    List<Integer> antes = deCadaBola(bola -> bola.frente);
    tecla('C');
    List<Integer> despues = deCadaBola(bola -> bola.frente);
    for (int i = 0; i < 20; i++) assertNotEquals(antes.get(i), despues.get(i));
  }

  @Test
  public void teclaVDaVelocidadesNuevasPorDebajoDe0015() {
    List<Float> antes = deCadaBola(bola -> bola.velocidad);
    tecla('V');
    List<Float> despues = deCadaBola(bola -> bola.velocidad);
    for (int i = 0; i < 20; i++) {
      assertNotEquals(antes.get(i), despues.get(i));
      assertTrue(Math.abs(despues.get(i)) < 0.015f);
    }
  }

  @Test
  public void teclaAAnadeUnaBolaCentradaEnLaVentana() {
    tecla('A');
    assertEquals(21, sketch.bolas.size());
    rdebugPrueba6.Ball nueva = (rdebugPrueba6.Ball) sketch.bolas.get(20);
    assertEquals(300, nueva.offsetX);
    assertEquals(300, nueva.offsetY);
  }

  @Test
  public void teclaZQuitaLaMasViejaYNuncaLaUltima() {
    Object segunda = sketch.bolas.get(1);
    tecla('Z');
    assertSame(segunda, sketch.bolas.get(0));
    // Nineteen balls remain, so twenty more presses try to remove one past the last, which must
    // stay.
    for (int i = 0; i < 20; i++) tecla('Z');
    assertEquals(1, sketch.bolas.size());
  }

  @Test
  public void teclaTDejaDeBorrarLaPantallaYOtraTLaVuelveABorrar() {
    tecla('T');
    // Read after the first T and its two frames, so three more frames must pass without any
    // background call.
    int antes = limpiezas;
    esperarCuadros(3);
    assertEquals(antes, limpiezas);
    tecla('T');
    assertTrue(limpiezas > antes);
  }

  @Test
  public void teclaGLlevaLasBolasAOtrasDistancias() {
    List<Integer> antes = deCadaBola(bola -> bola.radioDeGiro);
    tecla('G');
    List<Integer> despues = deCadaBola(bola -> bola.radioDeGiro);
    assertNotEquals(antes, despues);
    assertTrue(despues.stream().allMatch(radio -> radio >= 0 && radio <= 300));
  }

  @Test
  public void teclaRDaALosCubosTamanosEntre5Y19() {
    tecla('R');
    List<Integer> radios = deCadaBola(bola -> bola.radio);
    // Twenty copies of 10 would mean every cube kept the same size.
    assertNotEquals(Collections.nCopies(20, 10), radios);
    assertTrue(radios.stream().allMatch(radio -> radio >= 5 && radio <= 19));
  }
}
