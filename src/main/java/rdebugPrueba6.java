/*
 * Runs a Processing 3D sketch in which a set of small cubes orbit the screen centre, each in the
 * XY, XZ or YZ plane, above a larger blue cube. Each frame, draw clears to the background colour
 * while clearScreen is on (while it is off, the cubes leave trails), then
 * applies a mouse-driven rotation or zoom to the whole scene, and then advances and renders every
 * Ball in the shared list. Mouse and key handlers change that shared state between frames by
 * recolouring, re-speeding, adding or removing balls.
 */
import java.util.ArrayList;

import processing.core.PApplet;

public class rdebugPrueba6 extends PApplet {
  /**
   * Raw list of Ball objects, so every read casts back to Ball.
   */
  ArrayList bolas = new ArrayList();
  
  int fondo = color(255, 255, 255);
 
  boolean clearScreen = true;

 
  public void settings() {
    size(600, 600, "processing.opengl.PGraphicsOpenGL");
  }

  public void setup() {
    frameRate(60);
    for (int i = 0; i < 20; i++) {
      Ball pelota = new Ball((int)(random(width)/2));
      pelota.randSpeed();
      pelota.randColor();
      pelota.offsetX = width/2;
      pelota.offsetY = height/2;
      bolas.add(pelota);
    }
  }

  float rotX = 0;

  public void draw() {
    if (clearScreen) background(fondo); 

    lights();

    translate(width / 2, height / 2);

    // Holding the mouse zooms instead of rotating; rotX keeps its last value, so the tilt stays
    // fixed while zooming. With mouseX=300 and width=600 the scale is 1.
    if (mousePressed) {
      scale(2 * (float)mouseX/width);
    } else {
      rotX = map(mouseX, 0, width, -HALF_PI, HALF_PI);
    }

    rotateY(rotX);
    rotateX(-map(mouseY, 0, height, -QUARTER_PI, QUARTER_PI));

    pushMatrix();
    // Moves the blue cube 300 units along Y from the centre; push and pop keep this shift off the
    // balls.
    translate(0, 300);
    fill(0 , 0 , 200);
    box(100);
    popMatrix();

    for (int i = 0; i < bolas.size(); i++) {
      Ball bola = (Ball) bolas.get(i);
      bola.actualizarPosicion();
      bola.dibujar();
    }
  }

  public void mousePressed() {
    fondo = color(255, 255, 255);
  }

  public void setRandColors() {
    for (int i = 0; i < bolas.size(); i++) {
      Ball pelota = (Ball)bolas.get(i);
      pelota.randColor();
    }
  }

  public void setRandRadiosGiro() {
    for (int i = 0; i < bolas.size(); i++) {
      Ball pelota = (Ball)bolas.get(i);
      pelota.randRadioGiro();
    }
  }

  public void setRandRadios() {
    for (int i = 0; i < bolas.size(); i++) {
      Ball pelota = (Ball)bolas.get(i);
      pelota.randRadio();
    }
  }

  public void setRandSpeeds() {
    for (int i = 0; i < bolas.size(); i++) {
      Ball pelota = (Ball)bolas.get(i);
      pelota.randSpeed();
    }
  }

  public void keyPressed() {
    if (keyCode == 'C') {
      setRandColors();
    } else if (keyCode == 'B') {
      fondo = color(random(255), random(255), random(255));
    } else if (keyCode == 'V') {
      setRandSpeeds();
    } else if (keyCode == 'A') {
      Ball pelota = new Ball((int)(random(width)/2));
      pelota.offsetX = width/2;
      pelota.offsetY = height/2;
      pelota.randSpeed();
      pelota.randColor();
      pelota.randRadioGiro();
      pelota.randRadio();
      bolas.add(pelota);
    } else if (keyCode == 'Z') {
      // Removes the oldest ball, but always leaves at least one.
      if (bolas.size() > 1) bolas.remove(bolas.get(0));
    } else if (keyCode == 'T') {
      clearScreen = !clearScreen;
    } else if (keyCode == 'G') {
      setRandRadiosGiro();
    } else if (keyCode == 'R') {
      setRandRadios();
    }
  }

  class Ball {
    float anguloActual = 0.0f;
    float velocidad = 0.001f;

    int radio = 10;
    int radioDeGiro = 200;
    int x = 0;
    int y = 0;
    int offsetX = 0;
    int offsetY = 0;

    int frente = color(125, 125, 125);

    public void randColor() {
      frente = color(random(255), random(255), random(255));
    }

    public void randRadioGiro() {
      radioDeGiro = (int)(random(width)/2);
    }
    
    public void randRadio() {
      radio = (int) random(5, 20);
    }

    public void randSpeed() {
      // The magnitude is below 0.015 and the sign comes from the parity of a random int from 0 to
      // 99. For example, 7 gives -1, so the ball orbits backwards.
      setVelocidad(random(0.015f) * pow(-1, (int) random(100)));
    }

    // plane the ball orbits in: 1 = XY, 2 = XZ, 3 = YZ
    int tipo = 1;

    Ball(int radioInicial) {
      radioDeGiro = radioInicial;
      // A value above 10 gives XZ and a value in (5, 10] gives YZ; otherwise the ball stays XY, so
      // each plane has about a one-third chance.
      float tipoRandom = random(15);
      if(tipoRandom > 10) tipo=2;
      else if(tipoRandom > 5) tipo = 3;
    }

    public void setVelocidad(float _velocidad) {
      velocidad = _velocidad;
    }

    public void dibujar() {
      fill(frente);
      // The push and pop keep this ball's offset from adding onto the next ball's.
      pushMatrix();
      if(tipo == 1) translate(x, y,0);
      else if(tipo == 2) translate(x, 0,y);
      else if(tipo == 3) translate(0, x,y);
      noStroke();
      box(radio);
      popMatrix();
    }

    public void actualizarPosicion() {
      anguloActual = anguloActual + velocidad;
      // At speed 0.01 and 60 fps, one orbit takes 2π/0.01 ≈ 628 frames, about 10.5 s. The int
      // truncation rounds coordinates toward zero.
      x = parseInt(radioDeGiro * cos(anguloActual));
      y = parseInt(radioDeGiro * sin(anguloActual));
    }
  }

  static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "rdebugPrueba6" };
    PApplet.main(appletArgs);
  }
}
